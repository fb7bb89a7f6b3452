package telvabex;

import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

/***************************************************************
 * Base frame of the telvabex programs. It has a usable size
 * from the start, so subclasses can lay out against it.
 *
 */
public class AppFrame extends JFrame {

  private static final long serialVersionUID = 1L;

  public AppFrame() {
    // Only a starting size: startup() calls pack(), which replaces it with the preferred size of
    // the content.
    setSize(640, 480);
  }

  /***************************************************************
   * Make the given font the font of every Swing control made
   * from now on.
   */
  public void setUIFont(FontUIResource font) {
    Enumeration keys = UIManager.getDefaults().keys();
    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();
      // Only font entries are replaced; colors and other defaults keep their values.
      if (UIManager.get(key) instanceof FontUIResource) {
        UIManager.put(key, font);
      }
    }
  }

  /***************************************************************
   * Show the window; closing it ends the program.
   */
  public void startup() {
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    pack();
    // Must follow pack() so that the final size is centered; a null component centers on the
    // screen.
    setLocationRelativeTo(null);
    setVisible(true);
  }
}
