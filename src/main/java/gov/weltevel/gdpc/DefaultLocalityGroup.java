/*
 * Concrete group of Locality elements over AbstractDBElementGroup: built empty, from a list or by
 * joining groups, optionally indexed, filtered into new groups and searched by data source and id.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of Locality elements.
 */
public class DefaultLocalityGroup extends AbstractDBElementGroup implements LocalityGroup {

    private static final long serialVersionUID = 813L;

    public DefaultLocalityGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultLocalityGroup(LocalityGroup[] groups) {
        super(groups);
    }

    public DefaultLocalityGroup(List localities) {
        super(localities);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultLocalityGroup getInstance(List localities, boolean index) {
        DefaultLocalityGroup result = new DefaultLocalityGroup(localities);
        if (index) {
            // With the index, getLocality reads a hash map instead of scanning the list.
            result.buildIndex();
        }
        return result;
    }

    public LocalityGroup getLocalityGroup(LocalityFilter filter) {
        // Gives a new, unindexed group in this group's order.
        return new DefaultLocalityGroup(getDBElementGroup(filter));
    }

    public Locality getLocality(String dataSource, Identifier id) {
        // Null when no locality has that data source and id.
        return (Locality) getDBElement(dataSource, id);
    }
}
