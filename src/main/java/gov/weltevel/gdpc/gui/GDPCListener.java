package gov.weltevel.gdpc.gui;

import java.util.EventListener;

/**
 * Listener for events in the GDPC GUI.
 */
public interface GDPCListener extends EventListener {
	public void loadPressed(GDPCEvent event);

	/**
	 * Called when the sort option for the taxon parent working group changed.
	 */
	public void taxonParentWorkingGroupChanged(GDPCEvent event);

	/**
	 * Called when the table has been edited.
	 *
	 * @param event event containing the update event corresponding to the
	 * change.
	 */
	public void phenotypeTableChanged(GDPCEvent event);

	/**
	 * loads the taxon parent window
	 */
	public void loadTaxonParentGroup(GDPCEvent event);

	/**
	 * Implementers wanting only some of these events can extend AbstractGDPCListener, which gives
	 * all six methods empty bodies.
	 */
	public void loadGenotypeTable(GDPCEvent e);

	public void loadPhenotypeTable(GDPCEvent e);
}
