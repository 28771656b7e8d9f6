/*
 * Removes every connection selected in a GenericList, both from the Browser and from the list
 * itself.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.DBConnection;
import gov.weltevel.gdpc.gui.GenericList;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RemoveDBConnectionAction extends AbstractAction {

    private final Browser myBrowser;
    private final GenericList myList;

    public RemoveDBConnectionAction(Browser browser, GenericList list) {
        super(null, ResourceLocator.getIcon("Remove16.gif", "/browser/resources/"));
        myBrowser = browser;
        myList = list;
    }

    public void actionPerformed(ActionEvent e) {
        // The loop walks this array, which was taken before any removal. Each value is cast to
        // DBConnection.
        Object[] values = myList.getSelectedValues();
        int n = values.length;
        for (int i=0; i<n; i++) {
            DBConnection dbc = (DBConnection) values[i];
            myBrowser.removeConnection(dbc);
            myList.removeElement(dbc);
        }
    }

}
