/*
 * Holds Taxon elements, filled from a list or by joining other TaxonGroups in order. getInstance
 * can build the lookup index after filling the group, and getTaxonGroup wraps the filter's matches
 * in a fresh group.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of Taxon elements.
 */
public class DefaultTaxonGroup extends AbstractDBElementGroup implements TaxonGroup {

    private static final long serialVersionUID = 813L;

    public DefaultTaxonGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultTaxonGroup(TaxonGroup[] groups) {
        super(groups);
    }

    public DefaultTaxonGroup(List taxa) {
        super(taxa);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultTaxonGroup getInstance(List taxa, boolean index) {
        DefaultTaxonGroup result = new DefaultTaxonGroup(taxa);
        if (index) {
            result.buildIndex();
        }
        return result;
    }

    public TaxonGroup getTaxonGroup(TaxonFilter filter) {
        // The result is built without buildIndex, even if this group was indexed.
        return new DefaultTaxonGroup(getDBElementGroup(filter));
    }
}
