/*
 * Concrete group of Phenotype elements, built from a list or by joining groups and filtered into
 * new groups; it has no empty constructor and no index factory.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of Phenotype elements.
 */
public class DefaultPhenotypeGroup extends AbstractDBElementGroup implements PhenotypeGroup {

    private static final long serialVersionUID = 813L;

    /** Joins the groups in order; null slots are skipped. */
    public DefaultPhenotypeGroup(PhenotypeGroup[] groups) {
        super(groups);
    }

    public DefaultPhenotypeGroup(List phenotypes) {
        super(phenotypes);
    }

    public PhenotypeGroup getPhenotypeGroup(PhenotypeFilter filter) {
        // The result is a new group in this group's order; this one is unchanged.
        return new DefaultPhenotypeGroup(getDBElementGroup(filter));
    }
}
