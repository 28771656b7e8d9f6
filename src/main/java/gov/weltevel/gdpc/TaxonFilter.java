/*
 * Marker type for the filter that TaxonGroup and the gateway take to select taxa.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a Taxon.
 */
public class TaxonFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public TaxonFilter() {
    }
}
