/*
 * Keys for a Phenotype's property map; the constructor builds the id from TAXON,
 * ENVIRONMENT_EXPERIMENT and ONTOLOGY, and getValue reads VALUE as text. Indices must stay unique
 * for Property.equals.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Phenotype.
 */
public final class PhenotypeProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final PhenotypeProperty TAXON = new PhenotypeProperty("Taxon", 0);
    public static final PhenotypeProperty ONTOLOGY = new PhenotypeProperty("Ontology", 1);
    public static final PhenotypeProperty ENVIRONMENT_EXPERIMENT = new PhenotypeProperty("Environment Experiment", 2);
    public static final PhenotypeProperty VALUE = new PhenotypeProperty("Value", 3);

    private PhenotypeProperty(String name, int index) {
        super(name, index);
    }
}
