/*
 * The fixed set of properties a TaxonParent's map is keyed by, each with a name for display and an
 * index.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a TaxonParent.
 */
public final class TaxonParentProperty extends Property {

    private static final long serialVersionUID = 813L;

    /**
     * TAXON and PARENT must map to Taxon objects, since TaxonParent casts them on every read.
     */
    public static final TaxonParentProperty TAXON = new TaxonParentProperty("Taxon", 0);
    public static final TaxonParentProperty PARENT = new TaxonParentProperty("Parent", 1);
    public static final TaxonParentProperty ROLE = new TaxonParentProperty("Role", 2);

    private TaxonParentProperty(String name, int index) {
        super(name, index);
    }
}
