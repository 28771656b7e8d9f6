/*
 * Describes one taxon-to-parent link, built from a property map whose TAXON and PARENT entries are
 * read back through the typed getters.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * Links a Taxon to one of its parents. Its data source is the taxon's, and its id joins the ids
 * of the taxon and the parent.
 */
public class TaxonParent extends DBElement {

    private static final long serialVersionUID = 813L;

    private TaxonParent(Map properties, Taxon taxon, Taxon parent) {
        // The parent's id is joined to the taxon's with ':'. For example, taxon id T1 and parent
        // id T2 give the link id "T1:T2".
        super(properties, taxon.getDataSource(),
              new Identifier(taxon.getId() + ":" + parent.getId()));
    }

    /**
     * @param properties map of TaxonParentProperty to value; TAXON and PARENT must hold Taxa.
     */
    public static TaxonParent getInstance(Map properties) {
        // Both entries must be present and must be Taxon objects. A missing TAXON or PARENT fails
        // in the constructor when it reads the id.
        return new TaxonParent(properties, (Taxon) properties.get(TaxonParentProperty.TAXON),
                               (Taxon) properties.get(TaxonParentProperty.PARENT));
    }

    public Taxon getTaxon() {
        return (Taxon) getProperty(TaxonParentProperty.TAXON);
    }

    public Taxon getParent() {
        return (Taxon) getProperty(TaxonParentProperty.PARENT);
    }

    public String toString() {
        // Reads as "child < parent", for example "T1 < T2".
        return getTaxon() + " < " + getParent();
    }
}
