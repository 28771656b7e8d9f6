/*
 * Group contract for places: filtering yields a new group, and lookup by data source and id yields
 * one place.
 */
package gov.weltevel.gdpc;

/**
 * A group of Locality elements.
 */
public interface LocalityGroup extends DBElementGroup {

    public LocalityGroup getLocalityGroup(LocalityFilter filter);

    /** Null when there is no match. */
    public Locality getLocality(String dataSource, Identifier id);
}
