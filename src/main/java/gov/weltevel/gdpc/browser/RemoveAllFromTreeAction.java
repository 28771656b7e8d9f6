/*
 * Toolbar action that empties a DBElementTree through its DBElementPanel. The click handler starts
 * a new thread running run, so the removal happens off the event thread while the browser shows an
 * hourglass.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.gui.DBElementTree;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveAllFromTreeAction extends AbstractAction
implements Runnable {

    public static final String TEXT = "";
    
    private final Browser myBrowser;
    private final DBElementPanel myPanel;
    private final DBElementTree myTree;
    
    public RemoveAllFromTreeAction(Browser browser, DBElementPanel panel, DBElementTree tree) {
        super(null, ResourceLocator.getIcon("RemoveAll16.gif", "/browser/resources/"));
        myBrowser = browser;
        myPanel = panel;
        myTree = tree;
    }

    public void actionPerformed(ActionEvent e) {
        new Thread(this).start();
    }

    public void run() {
        try {
            myBrowser.showHourGlass(true);
            myPanel.removeAllFromTree(myTree);
        }
        finally {
            myBrowser.showHourGlass(false);
        }
    }

}
