/*
 * Concrete group of genotype experiments over AbstractDBElementGroup: made empty, from a list or
 * by joining groups, optionally indexed through getInstance, and filtered into new groups.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of GenotypeExperiment elements.
 */
public class DefaultGenotypeExperimentGroup extends AbstractDBElementGroup implements GenotypeExperimentGroup {

    private static final long serialVersionUID = 813L;

    public DefaultGenotypeExperimentGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultGenotypeExperimentGroup(GenotypeExperimentGroup[] groups) {
        super(groups);
    }

    public DefaultGenotypeExperimentGroup(List experiments) {
        // AbstractDBElementGroup copies the list, so the caller may reuse it.
        super(experiments);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultGenotypeExperimentGroup getInstance(List experiments, boolean index) {
        DefaultGenotypeExperimentGroup result = new DefaultGenotypeExperimentGroup(experiments);
        if (index) {
            // Built after the list fills the group, so every element is in the index and
            // getDBElement reads the map.
            result.buildIndex();
        }
        return result;
    }

    public GenotypeExperimentGroup getGenotypeExperimentGroup(GenotypeExperimentFilter filter) {
        // The filtered result is a new, unindexed group in this group's order; this group is left
        // unchanged.
        return new DefaultGenotypeExperimentGroup(getDBElementGroup(filter));
    }
}
