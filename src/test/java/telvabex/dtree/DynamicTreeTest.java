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
    expand(tree).get();
    assertNull(expand(tree));

    ((DynamicTree.AgeInfo) tree.updateAgeMap.get(node)).start -= 30001;
    assertNotNull(expand(tree));
  }

  @Test
  public void factoryThatThrowsLeavesTreeAsItWas() throws Exception {
    final Exception boom = new Exception("boom");
    DynamicTree tree = new DynamicTree(root, new TreeNodeFactory() {
      public DefaultMutableTreeNode[] createChildren(Object userObject) throws Exception {
        throw boom;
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
    expand(tree); // within 30 s: only waits for the worker to finish
    assertNull(tree.worker);
    assertEquals(1, node.getChildCount());
    assertEquals(3, tree.getRowCount());
  }

  /***************************************************************
   * Expands node as JTree does, on the event thread; returns the
   * worker that this started, or null.
   */
  DynamicTree.Worker expand(final DynamicTree tree) throws Exception {
    final DynamicTree.Worker[] started = new DynamicTree.Worker[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        DynamicTree.Worker before = tree.worker;
        TreePath path = new TreePath(node.getPath());
        tree.expandPath(path);
        tree.treeBranchExpanded(new TreeExpansionEvent(tree, path));
        if (tree.worker != before) {
          started[0] = tree.worker;
        }
      }
    });
    return started[0];
  }
}
