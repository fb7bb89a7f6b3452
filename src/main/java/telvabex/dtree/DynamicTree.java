package telvabex.dtree;

import telvabex.common.SwingWorker;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/***************************************************************
 * Expansions require a lot of processing and resourcs.This node expansion
 * can be done with a thread. The Swing's JTree uses just 1 thread for
 * all node expansion and collapse.This is changed in this class.
 *
 */
public class DynamicTree extends JTree {
  
  /***************************************************************
   * Worker that exists whenever an expansion is underway.
   */
  protected Worker worker;
  
  /***************************************************************
   * Whether or not we need to do work generating tree nodes.
   */
  protected boolean needsUpdating = true;
  
  /***************************************************************
   * Factory that creates the real child nodes.
   */
  protected TreeNodeFactory factory;
  
  /***************************************************************
   * Data structure that maps nodes to age info objects,
   * and thereby keeps track of when we did work last.
   */
  protected Hashtable updateAgeMap = new Hashtable();
  
  /***************************************************************
   * Number of miliseconds that a subtree is considered
   * up-to-date. After this amount of time, we generate new
   * nodes and check against current nodes.
   */
  protected int expireTime;

  /**
   * Fixed serialization id for serialized trees.
   */
  private static final long serialVersionUID = 8553153603704217591L;
  
  /***************************************************************
   * Create dynamic tree with the given root and node factory.
   */
  public DynamicTree(TreeNode root, TreeNodeFactory factory, int expirationTime) {
    super(root);
    this.expireTime = expirationTime;
    this.factory = factory;
  }

  public DynamicTree(TreeNode root, TreeNodeFactory factory) {
    // Defaults to 30000 milliseconds, so a subtree is regenerated at most once every 30 seconds.
    this(root, factory, 30000);
  }
  
  /***************************************************************
   * Set the needsUpdating flag.
   */
  public void setNeedsUpdating(boolean value) {
    needsUpdating = value;
  }
  
  /***************************************************************
   * Called upon event generation from tree.
   */
  public void treeBranchCollapsed(TreeExpansionEvent evt) {
  }
  
  /***************************************************************
   * Called upon event generation from tree.
   */
  public void treeBranchExpanded(TreeExpansionEvent evt) {
    AgeInfo ai = null;
    // While needsUpdating is false, an expansion does no generating work and records no age.
    if (!needsUpdating) {
      return;
    }
    DefaultMutableTreeNode node = (DefaultMutableTreeNode)evt.getPath().getLastPathComponent();
    
    // The first expansion of a node records its age and always regenerates. Later expansions
    // regenerate only once the entry is older than expireTime.
    if ( (ai = (AgeInfo)updateAgeMap.get(node)) == null) {
      //does not exist
      //so create entry
      ai = new AgeInfo();
      updateAgeMap.put( node, ai);
    }
    else {
      //exists
      if (ai.isExpired(expireTime)) {
        //replace node with new mapping...
        updateAgeMap.remove(node);
        // The timestamp is replaced before the worker runs, so repeated expansions within
        // expireTime skip regeneration; a worker that fails drops it again.
        updateAgeMap.put( node, new AgeInfo());
      }
      else {
        return; //don't have to update, so bail
      }
    }
    
    // Only one worker runs at a time; a new expansion interrupts the previous one before starting
    // its own.
    stopWorker();
    
    if (factory!=null)
      startWorker(factory,node );
  }
  
  /***************************************************************
   * Start a worker thread that generates the child nodes
   * of the given node.
   */
  protected void startWorker(TreeNodeFactory factory, DefaultMutableTreeNode node) {
    worker = new Worker(node, factory, this);
    worker.start();
  }
  
  /***************************************************************
   * Cancel any outstanding worker
   */
  protected void stopWorker() {
    if (worker != null) {
      worker.interrupt();
    }
  }
  
  /***************************************************************
   * Worker class that constructs new tree nodes with the
   * given factory and inserts them under the node.
   */
  static class Worker extends SwingWorker {
    DefaultMutableTreeNode node;
    TreeNodeFactory fac;
    DynamicTree dt;
    
    public Worker(DefaultMutableTreeNode node, TreeNodeFactory fac, DynamicTree dt) {
      this.node = node;
      this.fac = fac;
      this.dt = dt;
    }
    
    public Object construct() throws Exception {
      return fac.createChildren( node.getUserObject() );
    }
    
    public void finished() {
      // Clear the tree's reference only if no newer worker has replaced this one, so a late finish
      // cannot drop a running worker.
      if (dt.worker == this) {
        dt.worker = null;
      }
      
      try {
        // A null result from the factory leaves the node with no children.
        DefaultMutableTreeNode [] children = (DefaultMutableTreeNode [])
        get();
        // Existing children are removed before the new array is inserted, so the node ends up with
        // exactly the factory's result in order. A factory that threw leaves them as they were.
        node.removeAllChildren();
        
        for (int i = 0; children != null && i < children.length; i++) {
          node.insert( children[i], i );
        }
        DefaultTreeModel model = (DefaultTreeModel) dt.getModel();
        // The model must be told the subtree changed, because children were replaced directly on
        // the node and JTree would not repaint otherwise.
        model.nodeStructureChanged(node);
        System.out.println("node structure changed " + node);
      }
      catch(InvocationTargetException ix) {
        // Forget the age, so the next expansion tries again.
        dt.updateAgeMap.remove(node);
        ix.printStackTrace();
      }
      catch(InterruptedException x) {
        // Restore the interrupt flag so the caller can still see the cancellation.
        Thread.currentThread().interrupt();
      }
    }
    
    
  }
  
  /***************************************************************
   * Class representing age information regarding when
   * a particular node was last updated.
   */
  public static class AgeInfo {
    long start = System.currentTimeMillis();
    
    public long getAge() {
      return (System.currentTimeMillis() - start);
    }
    
    public boolean isExpired(int exprTime) {
      // Strictly greater, so an entry exactly expireTime milliseconds old is still current.
      return ( (System.currentTimeMillis() - start) > exprTime );
    }
  }
}
