/*
 * The fixed set of taxon properties, each with a display name and a consecutive index from 0 to 4,
 * used by the browser panels and the merge dialog.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Taxon. ALL lists them in index order.
 */
public final class TaxonProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final TaxonProperty ID = new TaxonProperty("ID", 0);
    public static final TaxonProperty DATA_SOURCE = new TaxonProperty("Data Source", 1);
    public static final TaxonProperty ACCESSION = new TaxonProperty("Accession", 2);
    public static final TaxonProperty GERMPLASM_TYPE = new TaxonProperty("Germplasm Type", 3);
    public static final TaxonProperty LOCALITY = new TaxonProperty("Locality", 4);

    /**
     * The array order must match the indices. DBElementPanel takes its first entry to tell which
     * filter to build.
     */
    public static final TaxonProperty[] ALL = { ID, DATA_SOURCE, ACCESSION, GERMPLASM_TYPE, LOCALITY };

    private TaxonProperty(String name, int index) {
        super(name, index);
    }
}
