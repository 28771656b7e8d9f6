/*
 * Marker type for the filter that selects TaxonParent links, used with TAXON values to ask for the
 * parents of given taxa.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a TaxonParent.
 */
public class TaxonParentFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public TaxonParentFilter() {
    }
}
