package telvabex.dtree.filebrowser;

import telvabex.dtree.TreeNodeFactory;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

/***************************************************************
 * This is a node factory for creating child nodes from
 * filesystem
 *
 */
public class FileBrowserNodeFactory implements TreeNodeFactory {
	
  /***************************************************************
	 * Creates child nodes for the given filesystem node
	 * @param userObject object to create nodes for
     * @return an array of child nodes
	 */
  public DefaultMutableTreeNode[] createChildren(Object userObject)
    throws Exception {
    FileNode root = (FileNode) userObject;
    // Non-directories yield null rather than an empty array.
    if (root.getFile().isDirectory() ) {
      // listFiles can return null for an unreadable directory, and flist.length then throws, which
      // ends up in the worker's error handling.
      File[] flist = root.getFile().listFiles();
      int i = 0;
      DefaultMutableTreeNode[] dlist = new DefaultMutableTreeNode[flist.length];
      for (i = 0; i < flist.length; i++) {
        FileNode fn = new FileNode(flist[i].getName(), root);
        // Each child is built with allowsChildren equal to isDirectory, which matches the nodes
        // that populate creates.
        dlist[i] = new DefaultMutableTreeNode( fn, flist[i].isDirectory() );
      }
      
      System.out.println("dlist " + dlist);
      
      return dlist;
    }
    return null;
  }
}
