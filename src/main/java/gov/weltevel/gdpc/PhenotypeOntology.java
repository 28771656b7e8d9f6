/*
 * Models a trait as a DBElement keyed by PhenotypeOntologyProperty; getInstance builds one and
 * cache hands back the single shared instance for its data source and id.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A measured trait. It shows its name.
 */
public class PhenotypeOntology extends DBElement {

    private static final long serialVersionUID = 813L;

    private PhenotypeOntology(Map properties) {
        super(properties, PhenotypeOntologyProperty.DATA_SOURCE, PhenotypeOntologyProperty.ID, PhenotypeOntologyProperty.NAME);
    }

    /**
     * Gives the one PhenotypeOntology with the data source and id in the given map of PhenotypeOntologyProperty to value,
     * making it from the map if there is none yet.
     */
    public static PhenotypeOntology getInstance(Map properties) {
        return (PhenotypeOntology) cache(new PhenotypeOntology(properties));
    }
}
