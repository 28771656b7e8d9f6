/*
 * Group contract for loci: filtering yields a new group, lookup yields one locus.
 */
package gov.weltevel.gdpc;

/**
 * A group of Locus elements.
 */
public interface LocusGroup extends DBElementGroup {

    public LocusGroup getLocusGroup(LocusFilter filter);

    /** Null when there is no match. */
    public Locus getLocus(String dataSource, Identifier id);
}
