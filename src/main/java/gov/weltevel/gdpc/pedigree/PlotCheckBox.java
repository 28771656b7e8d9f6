/*
 * Check box tied to one data item, which its owner reads back through getPlotData; any check or
 * uncheck makes the viewer reorganize.
 */
package gov.weltevel.gdpc.pedigree;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class PlotCheckBox extends JCheckBox implements ItemListener{

	private final PedigreeViewer myPedigreeViewer;
	private final Object myPlotData;
	
	public PlotCheckBox(PedigreeViewer viewer, Object plotData, String label)
	{
		super(label);
		// Only plotData is checked; a null viewer fails on the first toggle.
		if (plotData == null)
			throw new IllegalArgumentException("PlotCheckBox: init: plotData can not be null.");
		myPlotData = plotData;
		myPedigreeViewer = viewer;
		// Listens to itself, so the plain check box state change is enough to trigger a
		// reorganize.
		addItemListener(this);
	}
	
	public Object getPlotData()
	{
		return myPlotData;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Selection and deselection act the same, and other state changes are ignored.
		if (e.getStateChange() == ItemEvent.DESELECTED)
			myPedigreeViewer.reorganize();
		else if (e.getStateChange() == ItemEvent.SELECTED)
			myPedigreeViewer.reorganize();
	}

}
