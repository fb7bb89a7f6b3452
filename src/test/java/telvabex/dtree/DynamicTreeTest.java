/*
 * Tests how DynamicTree rebuilds a node's children in the background when the node is expanded,
 * using the tree root → a → old and factories that return one "new" child. Each expansion goes
 * through expand(), which reports whether a fresh worker was started. The two tests check the
 * 30-second window between rebuilds and what happens when the factory throws. The tests read the
 * package-visible fields updateAgeMap and worker, so this class must stay in the same package as
 * DynamicTree.
 */
package telvabex.dtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class DynamicTreeTest {
  DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
  /**
   * Every expansion targets this node. Its placeholder child "old" is what should remain if a
   * rebuild fails.
   */
  DefaultMutableTreeNode node = new DefaultMutableTreeNode("a");

  public DynamicTreeTest() {
    root.add(node);
    node.add(new DefaultMutableTreeNode("old"));
  }

  @Test
  public void regeneratesOnlyOnceEntryIsOlderThan30Seconds() throws Exception {
    DynamicTree tree = new DynamicTree(root, new TreeNodeFactory() {
      public DefaultMutableTreeNode[] createChildren(Object userObject) {
        return new DefaultMutableTreeNode[] {new DefaultMutableTreeNode("new")};
      }
    });
    // get() waits for the first worker, so its age entry exists before the next expansion, which
    // falls inside the window and must start nothing.
    expand(tree).get();
    assertNull(expand(tree));

    ((DynamicTree.AgeInfo) tree.updateAgeMap.get(node)).start -= 30001;
    // The line above moves the entry's start back by 30001 ms, one past 30 seconds, so this
    // expansion must start a worker again.
    assertNotNull(expand(tree));
  }

  @Test
  public void factoryThatThrowsLeavesTreeAsItWasAndIsRetried() throws Exception {
    final Exception boom = new Exception("boom");
    // A one-element array, because the anonymous factory cannot assign a captured local. Call 0
    // throws and later calls succeed.
    final int[] calls = new int[1];
    DynamicTree tree = new DynamicTree(root, new TreeNodeFactory() {
      public DefaultMutableTreeNode[] createChildren(Object userObject) throws Exception {
        if (calls[0]++ == 0) {
          throw boom;
        }
        return new DefaultMutableTreeNode[] {new DefaultMutableTreeNode("new")};
      }
    });
    DynamicTree.Worker worker = expand(tree);
    try {
      worker.get();
      fail();
    }
    catch (InvocationTargetException e) {
      assertEquals(boom, e.getCause());
    }
    // This empty task flushes the event queue, so finished(), which the worker posts with
    // invokeLater, has run before the checks.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    assertNull(tree.worker);
    assertEquals("old", node.getFirstChild().toString());
    // Three rows: root, a and the kept "old" child.
    assertEquals(3, tree.getRowCount());

    expand(tree).get(); // within 30 s, yet the failed listing is tried again
    expand(tree); // within 30 s again: only waits for the worker to finish
    assertEquals("new", node.getFirstChild().toString());
  }

  /***************************************************************
   * Expands node as JTree does, on the event thread; returns the
   * worker that this started, or null.
   */
  DynamicTree.Worker expand(final DynamicTree tree) throws Exception {
    final DynamicTree.Worker[] started = new DynamicTree.Worker[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Comparing the worker before and after separates a newly started worker from one already
        // running or from none at all.
        DynamicTree.Worker before = tree.worker;
        TreePath path = new TreePath(node.getPath());
        tree.expandPath(path);
        // The listener method is called directly, so it runs on every call even when the path is
        // already expanded.
        tree.treeBranchExpanded(new TreeExpansionEvent(tree, path));
        if (tree.worker != before) {
          started[0] = tree.worker;
        }
      }
    });
    return started[0];
  }
}
