/*
 * Holds TaxonParent elements in an AbstractDBElementGroup, filled from a list or by joining
 * groups; it adds no lookup or filter methods.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of TaxonParent elements.
 */
public class DefaultTaxonParentGroup extends AbstractDBElementGroup implements TaxonParentGroup {

    private static final long serialVersionUID = 813L;

    /** Joins the groups in order; null slots are skipped. */
    public DefaultTaxonParentGroup(TaxonParentGroup[] groups) {
        super(groups);
    }

    public DefaultTaxonParentGroup(List taxonParents) {
        super(taxonParents);
    }
}
