/*
 * Menu action that makes vertex names visible by turning on the shared taxon key and repainting
 * the viewer. getInstance keeps one action per viewer in a static map.
 */
package gov.weltevel.gdpc.pedigree;

import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

public class ShowNameAction extends AbstractAction {

	private static final Map myInstances = new HashMap(1);
	public static final String TEXT = "Show Name";
	private final PedigreeViewer myPedigreeViewer;
	
	private ShowNameAction(PedigreeViewer viewer)
	{
		super(TEXT, ResourceLocator.getIcon("Show16.gif", "/pedigree/resources/"));
		myPedigreeViewer = viewer;
	}
	
	public static ShowNameAction getInstance(PedigreeViewer viewer)
	{
		ShowNameAction result = (ShowNameAction)myInstances.get(viewer);
		if (result == null)
		{
			result  = new ShowNameAction(viewer);
			myInstances.put(viewer, result);
		}
		return result;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Always sets shown rather than toggling, so repeated use keeps names visible; any action
		// bound to the key is refreshed by setShown.
		GDPCPedigreeConstants.TAXON_KEY.setShown(true);	
		myPedigreeViewer.repaintVV();
	}
}
