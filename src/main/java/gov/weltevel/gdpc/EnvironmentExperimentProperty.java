/*
 * Fixed keys for an EnvironmentExperiment's property map, each a singleton with its own index.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a EnvironmentExperiment. ALL lists them in index order.
 */
public final class EnvironmentExperimentProperty extends Property {

    private static final long serialVersionUID = 813L;

    /**
     * Indices must stay unique and run from 0 to n-1, because Property.equals compares only class
     * and index; a new property would take index 4 and go at the end of ALL.
     */
    public static final EnvironmentExperimentProperty ID = new EnvironmentExperimentProperty("ID", 0);
    public static final EnvironmentExperimentProperty DATA_SOURCE = new EnvironmentExperimentProperty("Data Source", 1);
    public static final EnvironmentExperimentProperty NAME = new EnvironmentExperimentProperty("Name", 2);
    public static final EnvironmentExperimentProperty LOCALITY = new EnvironmentExperimentProperty("Locality", 3);

    public static final EnvironmentExperimentProperty[] ALL = { ID, DATA_SOURCE, NAME, LOCALITY };

    private EnvironmentExperimentProperty(String name, int index) {
        super(name, index);
    }
}
