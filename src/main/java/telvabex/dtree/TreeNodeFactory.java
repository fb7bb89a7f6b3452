package telvabex.dtree;

import javax.swing.tree.DefaultMutableTreeNode;

/***************************************************************
 * Essentially an abstract factory that will create a set
 * of tree nodes from user data.
 *
 */
public interface TreeNodeFactory {

  /**
   * Returns the children for the node holding userObject. Their order becomes the display order.
   */
  public DefaultMutableTreeNode[] createChildren(Object userObject)
    throws Exception;

}
