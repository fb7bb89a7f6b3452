package telvabex.dtree.filebrowser;

import telvabex.AppFrame;
import telvabex.dtree.DynamicTree;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/***************************************************************
 * This program displays a GUI. A tree will be displayed. In the
 * tree the files under the given root directory will be given.
 *
 */
public class FileBrowser extends AppFrame {
  DynamicTree dt;
  String rootDir;

  private static final long serialVersionUID = -6259866530191086622L;
  
  public FileBrowser(String rootDir) {
    this.rootDir = rootDir;
    super.setDefaultLookAndFeelDecorated(true);
    super.setUIFont(new FontUIResource("Dialog", Font.PLAIN, 11));
    this.init();
  }
  
  /***************************************************************
   * Initial usage settings
   */
  protected void init() {
    JScrollPane pane = new JScrollPane();
    pane.setPreferredSize(new Dimension(this.getWidth(), this.getHeight()));
    
    FileNode rn = new FileNode(rootDir, null);
    DefaultMutableTreeNode root = new DefaultMutableTreeNode(rn);
    
    // The whole directory tree is read up front on the calling thread. Expansions later replace
    // each subtree through the factory.
    populate(root);
    
    
    dt = new DynamicTree(root, new FileBrowserNodeFactory());
    DefaultTreeModel model = (DefaultTreeModel) dt.getModel();
    // With asksAllowsChildren set, empty directories still show as expandable, because nodes are
    // built with allowsChildren set from isDirectory.
    model.setAsksAllowsChildren(true);
	// JTree does not call treeBranchExpanded itself. This listener forwards expansion events to
	// it.
	dt.addTreeExpansionListener(new TreeExpansionListener() {
		public void treeCollapsed(TreeExpansionEvent e) {
			dt.treeBranchCollapsed(e);
		}

		public void treeExpanded(TreeExpansionEvent e) {
			dt.treeBranchExpanded(e);
		}
	});

    pane.add(dt);
    pane.setViewportView(dt);
    
    getContentPane().add(pane);
  }
  
  /***************************************************************
   * To capture all the files from given directory
   *
   * @param root directory node as the root
   */
  void populate(DefaultMutableTreeNode root) {
    FileNode nd = (FileNode) root.getUserObject();
    if (nd.isDirectory()) {
      File[] flist = nd.getFile().listFiles();
      // listFiles returns null when the directory cannot be read; such a directory is left without
      // children.
      if (flist == null) {
        return;
      }
      int i;
      for (i = 0; i < flist.length; i++) {
        FileNode fn = new FileNode(flist[i].getName(), nd);
        // allowsChildren follows whether the entry is a directory, so files show as leaves.
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(fn, flist[i].isDirectory());
        root.add(child);
        if (flist[i].isDirectory()) {
          populate(child);
        }
      }
    }
  }

  /**
   * Always reports the event as handled.
   */
  public boolean postEvent(Event evt) {
    return true;
  }

  public Font getFont() {
    return null;
  }
  
  /***************************************************************
   * Display the ones at given directory(forWindow) on tree
   */
  public static void main(String[] args) {
    // The root directory is the first argument; without one the default path is used.
    String rootDir = args.length > 0 ? args[0] : "c:/cygwin/home/jdoe/dev/java/telvabex/src";
    FileBrowser fb = new FileBrowser(rootDir);
    fb.startup();
  }
}
