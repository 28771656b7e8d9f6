/*
 * Gives every GDPCListener callback an empty body, so a subclass overrides only the events it
 * handles.
 */
package gov.weltevel.gdpc.gui;

public abstract class AbstractGDPCListener implements GDPCListener {
	public void loadPressed(GDPCEvent event) {}

	public void taxonParentWorkingGroupChanged(GDPCEvent event) {}

	public void phenotypeTableChanged(GDPCEvent event) {}

	public void loadTaxonParentGroup(GDPCEvent event) {}
	public void loadPhenotypeTable(GDPCEvent event) {}
	public void loadGenotypeTable(GDPCEvent event) {}
}
