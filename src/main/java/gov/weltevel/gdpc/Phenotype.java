/*
 * Stores one trait value as a DBElement keyed by PhenotypeProperty. Its id is built from the ids
 * of the taxon, experiment and trait found in the map, and getInstance makes a new object on every
 * call without going through cache.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * One measured value of a trait (PhenotypeOntology) for a Taxon in an EnvironmentExperiment. Its
 * data source is the taxon's, and its id joins the ids of the taxon, experiment and trait.
 */
public class Phenotype extends DBElement {

    private static final long serialVersionUID = 813L;

    private Phenotype(Map properties, Taxon taxon) {
        // Taxon 7, experiment 3 and trait 15 give the id "7:3:15"; a missing experiment or trait
        // is joined in as the text null.
        super(properties, taxon.getDataSource(), new Identifier(taxon.getId() + ":"
            + getId(properties.get(PhenotypeProperty.ENVIRONMENT_EXPERIMENT)) + ":"
            + getId(properties.get(PhenotypeProperty.ONTOLOGY))));
    }

    private static Identifier getId(Object element) {
        return (element == null) ? null : ((DBElement) element).getId();
    }

    /**
     * @param properties map of PhenotypeProperty to value; TAXON must hold a Taxon.
     */
    public static Phenotype getInstance(Map properties) {
        return new Phenotype(properties, (Taxon) properties.get(PhenotypeProperty.TAXON));
    }

    public EnvironmentExperiment getEnvironmentExperiment() {
        return (EnvironmentExperiment) getProperty(PhenotypeProperty.ENVIRONMENT_EXPERIMENT);
    }

    /** The value as numeric text. */
    public String getValue() {
        return (String) getProperty(PhenotypeProperty.VALUE);
    }

    public String toString() {
        return getProperty(PhenotypeProperty.ONTOLOGY) + ": " + getValue();
    }
}
