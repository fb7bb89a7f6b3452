package telvabex.dtree.filebrowser;

/***************************************************************
 * A named node with a parent node.
 *
 */
public class Node {
  protected String name;
  protected Node parent;

  /**
   * Stores both as given; a null name or parent is not checked.
   */
  public Node(String name, Node parent) {
    this.name = name;
    this.parent = parent;
  }
}
