/*
 * Menu action that asks its viewer to open a new window. getInstance keeps one action per viewer
 * in a static map, so menus and toolbars of the same viewer share one enabled state.
 */
package gov.weltevel.gdpc.pedigree;

import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

class NewWindowAction extends AbstractAction
{
	/**
	 * Keyed by viewer; entries are added on first request and not removed here.
	 */
	private static final Map myInstances = new HashMap(1);
	public static final String TEXT = "New Window";
	
	private final PedigreeViewer myViewer;
	
	private NewWindowAction(PedigreeViewer viewer)
	{
		super(TEXT, ResourceLocator.getIcon("New16.gif", "/pedigree/resources/"));
		myViewer = viewer;
	}
	
	public static NewWindowAction getInstance(PedigreeViewer viewer)
	{
		NewWindowAction result = (NewWindowAction)myInstances.get(viewer);
		if (result == null)
		{
			result  = new NewWindowAction(viewer);
			myInstances.put(viewer, result);
		}
		return result;
	}
	
	public void actionPerformed(ActionEvent e) {
		myViewer.newWindow();
	}
}
