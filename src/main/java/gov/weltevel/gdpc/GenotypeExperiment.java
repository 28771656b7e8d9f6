/*
 * Models a genotype experiment as a DBElement keyed by GenotypeExperimentProperty, with one shared
 * instance per data source and id through cache; getCachedInstance reads that store without
 * building anything.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A marker or assay that genotypes taxa. It shows its name.
 */
public class GenotypeExperiment extends DBElement {

    private static final long serialVersionUID = 813L;

    private GenotypeExperiment(Map properties) {
        super(properties, GenotypeExperimentProperty.DATA_SOURCE, GenotypeExperimentProperty.ID, GenotypeExperimentProperty.NAME);
    }

    /**
     * Gives the one GenotypeExperiment with the data source and id in the given map of GenotypeExperimentProperty to value,
     * making it from the map if there is none yet.
     */
    public static GenotypeExperiment getInstance(Map properties) {
        return (GenotypeExperiment) cache(new GenotypeExperiment(properties));
    }

    /** Gives the GenotypeExperiment made earlier for this data source and id, or null. */
    public static GenotypeExperiment getCachedInstance(String dataSource, Identifier id) {
        // The class argument limits the lookup to GenotypeExperiment entries, which the cast
        // relies on.
        return (GenotypeExperiment) getCachedInstance(GenotypeExperiment.class, dataSource, id);
    }
}
