/*
 * Tests PropertyEditorPane's table of an object's fields on a three-level class hierarchy. Item
 * has six fields, and only four are expected as rows, in declaration order. Those four are the
 * String, int, char[] and boolean fields with accessors. The long weight has an accessor but no
 * row, and secret has none. Further tests cover editing, appending, read-only panes, clearing
 * twice, and the static accessor and mutator name helpers with the inherited field lookup.
 */
package telvabex.propertyeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Test;

public class PropertyEditorPaneTest {
  /**
   * Base and Middle give getField inherited fields to search for. kind, one level up, is expected
   * to be found, while id, two levels up, is not.
   */
  public static class Base {
    protected int id;
  }

  public static class Middle extends Base {
    protected String kind;
  }

  public static class Item extends Middle {
    private String name = "lamp";
    private int count = 3;
    private char[] code = {'a', 'b'};
    private boolean open = true;
    private long weight = 7;
    private String secret = "s";

    public String getName() {
      return name;
    }

    public int getCount() {
      return count;
    }

    public char[] getCode() {
      return code;
    }

    public boolean isOpen() {
      return open;
    }

    public long getWeight() {
      return weight;
    }
  }

  @Test
  public void setDataListsFieldsWithAccessorsInOrder() throws Exception {
    PropertyEditorPane pane = new PropertyEditorPane();
    pane.setData(new Item());
    assertEquals(Arrays.asList(new String[] {"name=lamp", "count=3", "code=ab", "open=true"}),
        rows(pane.table.getModel()));
  }

  @Test
  public void valuesAreEditableAndWritingPastTheEndAppends() throws Exception {
    PropertyEditorPane pane = new PropertyEditorPane();
    pane.setData(new Item());
    TableModel model = pane.table.getModel();
    // Only the value column, column 1, may be edited. The name column, column 0, may not.
    assertTrue(model.isCellEditable(0, 1));
    assertFalse(model.isCellEditable(0, 0));
    model.setValueAt("desk", 0, 1);
    // Row 4 is one past the last row, which is row 3. Writing there adds a row whose name is null.
    model.setValueAt("new", 4, 1);
    assertEquals(Arrays.asList(new String[] {"name=desk", "count=3", "code=ab", "open=true", "null=new"}),
        rows(model));
  }

  @Test
  public void readOnlyPaneHasNoEditableCell() throws Exception {
    PropertyEditorPane fromStart = new PropertyEditorPane(true);
    fromStart.setData(new Item());
    PropertyEditorPane setLater = new PropertyEditorPane();
    // Read-only is set before setData here, and through the constructor above. Both ways must
    // leave every cell of the four rows locked.
    setLater.setReadOnly(true);
    setLater.setData(new Item());
    for (int row = 0; row < 4; row++) {
      for (int col = 0; col < 2; col++) {
        assertFalse(fromStart.table.getModel().isCellEditable(row, col));
        assertFalse(setLater.table.getModel().isCellEditable(row, col));
      }
    }
  }

  @Test
  public void clearDataEmptiesTableAlsoWhenEmpty() throws Exception {
    PropertyEditorPane pane = new PropertyEditorPane();
    pane.setData(new Item());
    pane.clearData();
    assertEquals(0, pane.table.getRowCount());
    // Clearing a table that is already empty must still leave zero rows and not fail.
    pane.clearData();
    assertEquals(0, pane.table.getRowCount());
  }

  @Test
  public void accessorMutatorAndFieldLookup() throws Exception {
    assertEquals("getName", PropertyEditorPane.getAccessorName("name", false));
    // A boolean field takes the "is" prefix, and any other field takes "get".
    assertEquals("isOpen", PropertyEditorPane.getAccessorName("open", true));
    assertEquals("setName", PropertyEditorPane.getMutatorName("name"));
    PropertyEditorPane pane = new PropertyEditorPane();
    assertEquals(Item.class.getDeclaredField("name"), pane.getField(Item.class, "name"));
    assertEquals(Middle.class.getDeclaredField("kind"), pane.getField(Item.class, "kind"));
    // id sits in Base, two superclasses up, and null is expected here, while kind in Middle was
    // found.
    assertNull(pane.getField(Item.class, "id"));
  }

  /***************************************************************
   * The table's rows as attribute=value.
   */
  static List rows(TableModel model) {
    List rows = new ArrayList();
    for (int row = 0; row < model.getRowCount(); row++) {
      // String concatenation turns a null name into "null", which gives "null=new" for the
      // appended row.
      rows.add(model.getValueAt(row, 0) + "=" + model.getValueAt(row, 1));
    }
    return rows;
  }
}
