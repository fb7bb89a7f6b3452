package telvabex.dtree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class is used for the nodes of a JTree.
 */
public class DTreeNode extends DefaultMutableTreeNode {
  
  /**
   * Fixed serialization id so serialized nodes stay compatible.
   */
  private static final long serialVersionUID = -174742053903760796L;
}
