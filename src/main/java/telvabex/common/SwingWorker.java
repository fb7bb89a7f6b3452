package telvabex.common;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/***************************************************************
 * Does the work of construct() on a thread of its own, then
 * calls finished() on the Swing event thread.
 *
 */
public abstract class SwingWorker {
  private Thread thread;
  private Object value;
  private Exception error;

  /***************************************************************
   * The work to do; runs on the worker thread.
   */
  public abstract Object construct() throws Exception;

  /***************************************************************
   * Called on the event thread once construct() is over.
   */
  public void finished() {
  }

  /***************************************************************
   * Start the worker thread.
   */
  public void start() {
    thread = new Thread(new Runnable() {
      public void run() {
        try {
          value = construct();
        }
        catch (Exception e) {
          // Only Exception is caught. An Error ends the thread and is not kept, though finished()
          // still runs.
          error = e;
        }
        finally {
          // In finally, so finished() runs on the event thread whether construct() returned or
          // threw.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              finished();
            }
          });
        }
      }
    });
    thread.start();
  }

  /***************************************************************
   * Interrupt the worker thread.
   */
  public void interrupt() {
    // Does nothing before start(). This only sets the interrupt flag; construct() has to check it
    // to stop early.
    if (thread != null) {
      thread.interrupt();
    }
  }

  /***************************************************************
   * Wait for the worker thread and return what construct()
   * returned; what it threw comes wrapped.
   */
  public Object get() throws InterruptedException, InvocationTargetException {
    // Must follow start(), since thread is null before it. join() also makes value and error
    // visible here.
    thread.join();
    if (error != null) {
      throw new InvocationTargetException(error);
    }
    return value;
  }
}
