/*
 * Concrete group of Locus elements over AbstractDBElementGroup: built empty, from a list or by
 * joining groups, optionally indexed, filtered into new groups and searched by data source and id.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of Locus elements.
 */
public class DefaultLocusGroup extends AbstractDBElementGroup implements LocusGroup {

    private static final long serialVersionUID = 813L;

    public DefaultLocusGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultLocusGroup(LocusGroup[] groups) {
        super(groups);
    }

    public DefaultLocusGroup(List loci) {
        super(loci);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultLocusGroup getInstance(List loci, boolean index) {
        DefaultLocusGroup result = new DefaultLocusGroup(loci);
        if (index) {
            // Built after the list fills the group, so getLocus finds every locus through the map.
            result.buildIndex();
        }
        return result;
    }

    public LocusGroup getLocusGroup(LocusFilter filter) {
        // The result is a new, unindexed group in this group's order.
        return new DefaultLocusGroup(getDBElementGroup(filter));
    }

    public Locus getLocus(String dataSource, Identifier id) {
        // Null when no locus has that data source and id.
        return (Locus) getDBElement(dataSource, id);
    }
}
