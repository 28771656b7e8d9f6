/*
 * Copies what is selected in the filtered tree into the working tree as a flat list of leaf
 * elements. Each click starts a new thread, so the work runs off the event thread with the
 * hourglass shown. The finally block hides the hourglass again, even on the early return.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.HeadTreeNode;
import gov.weltevel.gdpc.PropertyTreeNode;
import gov.weltevel.gdpc.ValueTreeNode;
import gov.weltevel.gdpc.gui.DBElementTree;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * The action that adds the elements selected in the filtered tree
 * to the working tree.
 */
public class RightArrowAction extends AbstractAction
implements Runnable {

    public static final String TEXT = "";
    
    private final Browser myBrowser;
    private final DBElementTree myFilteredTree;
    private final DBElementTree myWorkingTree;
    
    public RightArrowAction(Browser browser, DBElementTree filteredTree, DBElementTree workingTree) {
        super(null, ResourceLocator.getIcon("RightArrow16.gif", "/browser/resources/"));
        myBrowser = browser;
        myFilteredTree = filteredTree;
        myWorkingTree = workingTree;
    }

    public void actionPerformed(ActionEvent e) {
        new Thread(this).start();
    }

    public void run() {
        try {
            myBrowser.showHourGlass(true);
            TreePath[] paths = myFilteredTree.getSelectionPaths();
            // With nothing selected, this returns at once, and the finally block still clears the
            // hourglass.
            if ( (paths == null) || (paths.length == 0) )
                return;
            List leafNodes = new ArrayList();
            int n = paths.length;
            // Each selected node is expanded to leaves. Head, property and value nodes contribute
            // all their leaf nodes, a DBElement contributes itself, and any other node type is
            // ignored. For example, selecting one property node with three leaves plus one
            // DBElement yields four entries.
            for (int i=0; i<n; i++) {
                Object obj = paths[i].getLastPathComponent();
                if (obj instanceof HeadTreeNode) {
                    leafNodes.addAll( ((HeadTreeNode)obj).getLeafNodes() );
                }
                else if (obj instanceof PropertyTreeNode) {
                    leafNodes.addAll( ((PropertyTreeNode)obj).getLeafNodes() );
                }
                else if (obj instanceof ValueTreeNode) {
                    leafNodes.addAll( ((ValueTreeNode)obj).getLeafNodes() );
                }
                else if (obj instanceof DBElement) {
                    leafNodes.add(obj);
                }
            }
            myWorkingTree.add(leafNodes);
        }
        finally {
            myBrowser.showHourGlass(false);
        }
    }

}
