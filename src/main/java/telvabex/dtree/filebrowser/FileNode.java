package telvabex.dtree.filebrowser;

import java.io.File;

/***************************************************************
 * Represents a file node as a name string,a parent node,
 * boolean indicating whether it is a directory, 
 * and a File object
 *
 */
public class FileNode extends Node {
  protected boolean directory;
  protected File file;
  
  /***************************************************************
   * Sets the name of filenode,parent node and the file object in it
   * @param filename name of the node that is the path of the file
   * @param parent parent Node
   */
  public FileNode(String filename, FileNode parent) {
    super(filename, parent);
	// A child resolves its path against the parent's file, so a name such as "src" under root "/a"
	// becomes "/a/src".
	if ( parent != null ) {
    file = new File(parent.getFile().getPath(),filename);
    }
	else {
		file = new File(filename);
	}
    
    // Read once at construction, so the value does not follow later changes on disk.
    directory = file.isDirectory();
  }
  
  /***************************************************************
   * Determines whether this node is directory
   * @return true if it is directory,else false
   */
  public boolean isDirectory(){
    return directory;
  }
  
  /***************************************************************
   * Gets file object in it
   * @return file object
   */
  public File getFile() {
    return file;
  }
  
  /***************************************************************
   * Gets name of the file
   * @return name of file node
   */
  public String toString() {
    // The tree displays only the bare name, not the full path.
    return name;
  }
}
