/*
 * Shows an object's fields as a two-column attribute/value table. setData reads the object's
 * declared fields by reflection and keeps only String, int, char[] and boolean ones that have a
 * public getter. It then replaces the table's model with a new one holding one name/value row per
 * kept field. clearData empties whichever model is current. readOnly is only read when a model is
 * built, so setReadOnly affects only later setData calls.
 */
package telvabex.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class PropertyEditorPane extends JPanel {
  protected JTable table;
  protected Object data = null; // all data must be in member variables
  protected boolean readOnly;

  private static final long serialVersionUID = 5090824457178059649L;
  
  public PropertyEditorPane() {
    this(false);
  }

  public PropertyEditorPane(boolean readOnly) {
    setLayout(new BorderLayout());
    List l = new ArrayList();
    table = new JTable(new PETableModel(l, readOnly));
    JScrollPane scrollPane = new JScrollPane(table);
    table.setPreferredScrollableViewportSize(new Dimension(500, 70));
    add(scrollPane);
    this.readOnly = readOnly;
  }

  public void setReadOnly(boolean value) {
    this.readOnly = value;
  }

  public void clearData() {
    PETableModel model = (PETableModel) table.getModel();
    model.clear(); // clear the data in the model
    System.out.println("cleared the model");
  }

  public void setData(Object data) throws Exception {
    List rowData = new ArrayList();
    
    // getDeclaredFields skips inherited fields, so only fields declared by the object's own class
    // become rows, in the order that call returns them.
    Field[] fields = data.getClass().getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Object[] row = new Object[2];
      row[0] = fields[i].getName();
      Class type = fields[i].getType();
      if (type == String.class
          || type == Integer.TYPE
          || type == char[].class
          || type == Boolean.TYPE) {
        String accessorName = getAccessorName(fields[i].getName(),
            type == Boolean.TYPE);
        // Only a missing getter is caught and the field skipped; any other reflection or getter
        // exception leaves setData early, so the previous model stays in place.
        try {
          Method m = data.getClass().getMethod(accessorName, new Class[0]);
          if (type == char[].class) {
            // A char[] value is shown as a String built from its characters.
            row[1] = new String( (char[]) m.invoke(data, new Object[0]));
          }
          else {
            row[1] = m.invoke(data, new Object[0]);
          }
          rowData.add(row);
        }
        catch (java.lang.NoSuchMethodException nsme) {
          System.out.println(accessorName + " is not found!");
        }
      }
    }
    PETableModel model = new PETableModel(rowData, this.readOnly);
    table.setModel(model);
    this.data = data;
  }

  /**
   * Builds the getter name from the field name, for example "active" with isBoolean true gives
   * "isActive", and "name" gives "getName".
   */
  public static String getAccessorName(String fieldName, boolean isBoolean) {
    StringBuffer buf = new StringBuffer();
    if (isBoolean) {
      buf.append("is");
    }
    else {
      buf.append("get");
    }
    buf.append(Character.toUpperCase(fieldName.charAt(0)));
    buf.append(fieldName.substring(1));
    return buf.toString();
  }

  public static String getMutatorName(String fieldName) {
    StringBuffer buf = new StringBuffer();
    buf.append("set");
    buf.append(Character.toUpperCase(fieldName.charAt(0)));
    buf.append(fieldName.substring(1));
    return buf.toString();
  }
  
  /**
   * Looks in the given class, then only in its direct superclass, and returns null if neither
   * declares the field or if that superclass is Object.
   */
  public Field getField(Class clazz,
                        String fieldName) {
    Field field = null;
    try {
      field = clazz.getDeclaredField(fieldName);
      if (field==null) 
        return null;
    }
    catch (NoSuchFieldException nse) {
      Class superClazz = clazz.getSuperclass();
      if (superClazz != Object.class) {
        try {
          field = superClazz.getDeclaredField(fieldName);
        }
        catch (NoSuchFieldException nse1) {
          return null;
        }
      }
      else
        return null;
    }
    return field;
  }

  /**
   * Each row is an Object array whose indices match the columns, so index 0 holds the field name
   * and index 1 holds its value.
   */
  public static class PETableModel extends AbstractTableModel {
    String[] columnNames = {
        "Attribute",
        "Value",
    };
    List rowData;
    boolean readOnly;

    private static final long serialVersionUID = 847412082482313665L;
    
    public PETableModel(List data, boolean readOnly) {
      rowData = data;
      this.readOnly = readOnly;
    }

    public String getColumnName(int col) {
      return columnNames[col];
    }

    public int getRowCount() {
      return rowData.size();
    }

    public int getColumnCount() {
      return columnNames.length;
    }

    public Object getValueAt(int row, int col) {
      // A row index past the list yields null rather than an exception.
      if (rowData.size() > row )  
        return ( (Object[]) rowData.get(row))[col];
      else
        return null;
    }

    public boolean isCellEditable(int row, int col) {
      if (readOnly)
        return false;
      // Column 0 holds attribute names and is never editable.
      return (col > 0);
    }

    public void setValueAt(Object value, int row, int col) {
      Object[] r = null;
      // A row index equal to the current row count appends a new row array sized to the column
      // count before the value is stored.
      if (row == rowData.size()) {
        r = new Object[this.columnNames.length];
        rowData.add(r);
      }
      else  
      if (row < rowData.size()) {
        r = (Object[]) rowData.get(row);
      }
      r[col] = value;
      fireTableCellUpdated(row, col);
    }

    public void clear() {
      int size = rowData.size();
      rowData.clear();
      // With three rows this fires rows 0 to 2 deleted; an empty model fires nothing.
      if (size > 0) {
        this.fireTableRowsDeleted(0, size - 1);
      }
    }
  }
}
