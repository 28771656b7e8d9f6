/*
 * Removes the nodes selected in a DBElementTree, one per selected path. Each click starts a new
 * thread for the work, and the browser shows an hourglass meanwhile.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.gui.DBElementTree;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

public class RemoveFromTreeAction extends AbstractAction
implements Runnable {

    public static final String TEXT = "";
    
    private final Browser myBrowser;
    private final DBElementTree myTree;
    
    public RemoveFromTreeAction(Browser browser, DBElementTree tree) {
        super(null, ResourceLocator.getIcon("Remove16.gif", "/browser/resources/"));
        myBrowser = browser;
        myTree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        new Thread(this).start();
    }

    public void run() {
        try {
            myBrowser.showHourGlass(true);
            TreePath[] paths = myTree.getSelectionPaths();
            // getSelectionPaths gives null when nothing is selected, so the loop is skipped and
            // only the hourglass toggles.
            if (paths != null) {
                int n = paths.length;
                for (int i=0; i<n; i++) {
                    Object obj = paths[i].getLastPathComponent();
                    // The last component of each path is the selected node itself, whatever its
                    // depth.
                    myTree.remove(obj);
                }
            }
        }
        finally {
            myBrowser.showHourGlass(false);
        }
    }

}
