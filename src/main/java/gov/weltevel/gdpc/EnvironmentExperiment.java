/*
 * Models an environment experiment as a DBElement whose values are keyed by
 * EnvironmentExperimentProperty. Instances come only through getInstance, which shares one object
 * per data source and id through cache.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A field trial or other environment in which phenotypes were measured. It shows its name.
 */
public class EnvironmentExperiment extends DBElement {

    private static final long serialVersionUID = 813L;

    private EnvironmentExperiment(Map properties) {
        super(properties, EnvironmentExperimentProperty.DATA_SOURCE, EnvironmentExperimentProperty.ID, EnvironmentExperimentProperty.NAME);
    }

    /**
     * Gives the one EnvironmentExperiment with the data source and id in the given map of EnvironmentExperimentProperty to value,
     * making it from the map if there is none yet.
     */
    public static EnvironmentExperiment getInstance(Map properties) {
        // A new object is built on every call; when the data source and id are already known,
        // cache hands back the earlier one and the new object and its map are dropped.
        return (EnvironmentExperiment) cache(new EnvironmentExperiment(properties));
    }

    /** The locality the experiment ran at, or null. */
    public Locality getLocality() {
        return (Locality) getProperty(EnvironmentExperimentProperty.LOCALITY);
    }
}
