import javax.swing.JFrame;

import telvabex.propertyeditor.PropertyEditorPane;

/***************************************************************
 * Shows a PropertyEditorPane for a small object. After the build:
 *   java -cp target/classes example/PropertyEditorExample.java
 */
public class PropertyEditorExample {

  /***************************************************************
   * Four listed fields; balance is of another type and note has
   * no accessor, so neither gets a row.
   */
  public static class Account {
    /**
     * setData shows these four fields in declaration order: owner=Ada, age=36, code=X42,
     * active=true. The char array is shown as its characters joined.
     */
    private String owner = "Ada";
    private int age = 36;
    private char[] code = {'X', '4', '2'};
    private boolean active = true;
    private double balance = 12.5;
    private String note = "not listed";

    public String getOwner() {
      return owner;
    }

    public int getAge() {
      return age;
    }

    public char[] getCode() {
      return code;
    }

    /**
     * A boolean field is read through an is-prefixed accessor, so isActive is what gives active
     * its row.
     */
    public boolean isActive() {
      return active;
    }

    public double getBalance() {
      return balance;
    }
  }

  public static void main(String[] args) throws Exception {
    PropertyEditorPane pane = new PropertyEditorPane();
    pane.setData(new Account());
    JFrame frame = new JFrame("PropertyEditorPane");
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(pane);
    // Sizes the frame to the pane's preferred size.
    frame.pack();
    frame.setVisible(true);
  }
}
