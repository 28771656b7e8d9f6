/*
 * Holds PhenotypeOntology elements in an AbstractDBElementGroup, filled from a list or by joining
 * other groups in order. getInstance can build the lookup index once the elements are in place,
 * and getPhenotypeOntology then finds one element by data source and id. Filtering returns a fresh
 * group of the matches.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of PhenotypeOntology elements.
 */
public class DefaultPhenotypeOntologyGroup extends AbstractDBElementGroup implements PhenotypeOntologyGroup {

    private static final long serialVersionUID = 813L;

    public DefaultPhenotypeOntologyGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultPhenotypeOntologyGroup(PhenotypeOntologyGroup[] groups) {
        super(groups);
    }

    public DefaultPhenotypeOntologyGroup(List ontologies) {
        super(ontologies);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultPhenotypeOntologyGroup getInstance(List ontologies, boolean index) {
        // buildIndex is only called after the constructor has taken in the list, so it always runs
        // on a filled group.
        DefaultPhenotypeOntologyGroup result = new DefaultPhenotypeOntologyGroup(ontologies);
        if (index) {
            result.buildIndex();
        }
        return result;
    }

    public PhenotypeOntologyGroup getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter) {
        // The new group is made without a call to buildIndex, even when this group was indexed.
        return new DefaultPhenotypeOntologyGroup(getDBElementGroup(filter));
    }

    public PhenotypeOntology getPhenotypeOntology(String dataSource, Identifier id) {
        // The cast holds while the group contains only PhenotypeOntology elements; a null result
        // passes through the cast unchanged.
        return (PhenotypeOntology) getDBElement(dataSource, id);
    }
}
