/*
 * Models a germplasm accession as a DBElement keyed by TaxonProperty, shared per data source and
 * id through cache; getCachedInstance finds an earlier one without building anything.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A germplasm accession. It shows its accession name.
 */
public class Taxon extends DBElement {

    private static final long serialVersionUID = 813L;

    private Taxon(Map properties) {
        super(properties, TaxonProperty.DATA_SOURCE, TaxonProperty.ID, TaxonProperty.ACCESSION);
    }

    /**
     * Gives the one Taxon with the data source and id in the given map of TaxonProperty to value,
     * making it from the map if there is none yet.
     */
    public static Taxon getInstance(Map properties) {
        return (Taxon) cache(new Taxon(properties));
    }

    /** Gives the Taxon made earlier for this data source and id, or null. */
    public static Taxon getCachedInstance(String dataSource, Identifier id) {
        return (Taxon) getCachedInstance(Taxon.class, dataSource, id);
    }

    public String getName() {
        // The name is the ACCESSION value, the same property handed to the constructor as the one
        // to show.
        return (String) getProperty(TaxonProperty.ACCESSION);
    }
}
