/*
 * Fixed keys for a GenotypeExperiment's property map, each a singleton whose index is unique
 * within the class.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a GenotypeExperiment. ALL lists them in index order.
 */
public final class GenotypeExperimentProperty extends Property {

    private static final long serialVersionUID = 813L;

    /**
     * Property.equals compares only class and index, so indices must stay unique; a new key would
     * take index 5 and go at the end of ALL.
     */
    public static final GenotypeExperimentProperty ID = new GenotypeExperimentProperty("ID", 0);
    public static final GenotypeExperimentProperty DATA_SOURCE = new GenotypeExperimentProperty("Data Source", 1);
    public static final GenotypeExperimentProperty NAME = new GenotypeExperimentProperty("Name", 2);
    public static final GenotypeExperimentProperty POLY_TYPE = new GenotypeExperimentProperty("Polymorphism Type", 3);
    public static final GenotypeExperimentProperty LOCUS = new GenotypeExperimentProperty("Locus", 4);

    public static final GenotypeExperimentProperty[] ALL = { ID, DATA_SOURCE, NAME, POLY_TYPE, LOCUS };

    private GenotypeExperimentProperty(String name, int index) {
        super(name, index);
    }
}
