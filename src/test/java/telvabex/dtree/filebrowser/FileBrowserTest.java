/*
 * Tests FileBrowser against a small temporary folder and reads the result through its tree, fb.dt.
 * Each test builds its own browser, and the @After hook disposes it. The helpers touch the tree
 * only on the event thread through invokeAndWait. waitForRows polls, because children are reread
 * in the background. Tests that expect no change sleep a fixed 300 ms and then check that the
 * entry is absent. Row counts count the root, its three children and, once "sub" is expanded,
 * sub's children.
 */
package telvabex.dtree.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/***************************************************************
 * FileBrowser over a folder made by the test: a.txt, empty/
 * and sub/inner.txt.
 */
public class FileBrowserTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  File root;
  /**
   * Kept in a field so dispose() can close the browser even after an assertion fails.
   */
  FileBrowser fb;

  @Before
  public void makeFolder() throws Exception {
    root = tmp.getRoot();
    tmp.newFile("a.txt");
    tmp.newFolder("empty");
    tmp.newFolder("sub");
    tmp.newFile("sub/inner.txt");
  }

  @After
  public void dispose() {
    // fb is still null if a test fails before it builds a browser.
    if (fb != null) {
      fb.dispose();
    }
  }

  @Test
  public void showsEveryEntryByBareNameFoldersExpandable() throws Exception {
    fb = new FileBrowser(root.getPath());
    List entries = new ArrayList();
    TreeModel model = fb.dt.getModel();
    describe(model, model.getRoot(), "", entries);
    // Sorted, so the comparison does not depend on the order in which children are listed.
    Collections.sort(entries);
    // "empty/" is expected with a slash, so a folder must be a non-leaf even when it holds
    // nothing.
    assertEquals(Arrays.asList(new String[] {"a.txt", "empty/", "sub/", "sub/inner.txt"}), entries);

    // The first browser is disposed here, because the @After hook only reaches the one stored last
    // in fb.
    fb.dispose();
    fb = new FileBrowser(new File(root, "a.txt").getPath());
    // A plain file as the root gives a root with no children, shown as a single row.
    assertEquals(0, fb.dt.getModel().getChildCount(fb.dt.getModel().getRoot()));
    assertEquals(1, fb.dt.getRowCount());
  }

  @Test
  public void expandingRereadsFolderOncePer30Seconds() throws Exception {
    fb = new FileBrowser(root.getPath());
    // The file is created after the browser is built, so only a reread on expansion can show it.
    tmp.newFile("sub/new.txt");
    reexpand(fb.dt, "sub");
    // Six rows: root, a.txt, empty, sub, inner.txt and new.txt.
    assertTrue(waitForRows(fb.dt, 6).contains("new.txt"));

    tmp.newFile("sub/later.txt");
    // This is a second expansion within 30 seconds of the first, so later.txt must not appear,
    // even after the pause gives any worker time to finish.
    reexpand(fb.dt, "sub");
    Thread.sleep(300);
    assertFalse(rows(fb.dt).contains("later.txt"));
  }

  @Test
  public void needsUpdatingFalseKeepsOldChildren() throws Exception {
    fb = new FileBrowser(root.getPath());
    tmp.newFile("sub/new.txt");
    // With updating switched off, the expansion must keep the children read when the browser was
    // built.
    fb.dt.setNeedsUpdating(false);
    reexpand(fb.dt, "sub");
    Thread.sleep(300);
    assertFalse(rows(fb.dt).contains("new.txt"));

    fb.dt.setNeedsUpdating(true);
    reexpand(fb.dt, "sub");
    assertTrue(waitForRows(fb.dt, 6).contains("new.txt"));
  }

  @Test
  public void expandingFolderDeletedOnDiskShowsNoChildren() throws Exception {
    fb = new FileBrowser(root.getPath());
    // The file goes first, because File.delete does not remove a folder that still has entries.
    new File(root, "sub/inner.txt").delete();
    new File(root, "sub").delete();
    reexpand(fb.dt, "sub");
    // Four rows: root and its three children, with the vanished sub showing nothing under it.
    assertFalse(waitForRows(fb.dt, 4).contains("inner.txt"));
  }

  /***************************************************************
   * Lists the entries under node as paths, folders with a
   * trailing slash.
   */
  static void describe(TreeModel model, Object node, String prefix, List entries) {
    for (int i = 0; i < model.getChildCount(node); i++) {
      Object child = model.getChild(node, i);
      // The prefix grows on each level, so inner.txt comes out as "sub/inner.txt".
      String name = prefix + child + (model.isLeaf(child) ? "" : "/");
      entries.add(name);
      describe(model, child, name, entries);
    }
  }

  /***************************************************************
   * Collapses, then expands the root's child of the given name.
   */
  static void reexpand(final JTree tree, final String name) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        TreeNode top = (TreeNode) tree.getModel().getRoot();
        for (int i = 0; i < top.getChildCount(); i++) {
          if (top.getChildAt(i).toString().equals(name)) {
            // The path holds only the root and the child, so name must be a direct child of the
            // root.
            TreePath path = new TreePath(new Object[] {top, top.getChildAt(i)});
            // Collapsing first means expandPath takes effect even when the folder is already
            // expanded.
            tree.collapsePath(path);
            tree.expandPath(path);
          }
        }
      }
    });
  }

  /***************************************************************
   * The names that the tree shows, row by row.
   */
  static List rows(final JTree tree) throws Exception {
    final List rows = new ArrayList();
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        for (int i = 0; i < tree.getRowCount(); i++) {
          rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
        }
      }
    });
    return rows;
  }

  /***************************************************************
   * The rows, once there are count of them or 5 seconds passed.
   */
  static List waitForRows(JTree tree, int count) throws Exception {
    List rows = rows(tree);
    // At most 100 tries of 50 ms each, about 5 seconds. The last rows are returned even if the
    // count was never reached, so the assertion shows what was there.
    for (int i = 0; i < 100 && rows.size() != count; i++) {
      Thread.sleep(50);
      rows = rows(tree);
    }
    return rows;
  }
}
