/*
 * Menu action that makes its viewer reorganize. getInstance keeps one action per viewer in a
 * static map, so every control of a viewer shares the same action object.
 */
package gov.weltevel.gdpc.pedigree;

import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;

class ReorganizeAction extends AbstractAction {

	private static final Map myInstances = new HashMap(1);
	public static final String TEXT = "Reorganize";
	private final PedigreeViewer myViewer;
	
	private ReorganizeAction(PedigreeViewer viewer)
	{
		super(TEXT, ResourceLocator.getIcon("Redo16.gif", "/pedigree/resources/"));
		myViewer = viewer;
	}
	
	/**
	 * The first request for a viewer creates and records its action, and later requests return
	 * that same action.
	 */
	public static ReorganizeAction getInstance(PedigreeViewer viewer)
	{
		ReorganizeAction result = (ReorganizeAction)myInstances.get(viewer);
		if (result == null)
		{
			result  = new ReorganizeAction(viewer);
			myInstances.put(viewer, result);
		}
		return result;
	}
	
	public void actionPerformed(ActionEvent e) {
		myViewer.reorganize();
	}

}
