/*
 * Fixed keys for a Locus's property map; Property.equals compares only class and index, so a new
 * key takes index 4 and goes at the end of ALL.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Locus. ALL lists them in index order.
 */
public final class LocusProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final LocusProperty ID = new LocusProperty("ID", 0);
    public static final LocusProperty DATA_SOURCE = new LocusProperty("Data Source", 1);
    public static final LocusProperty NAME = new LocusProperty("Name", 2);
    public static final LocusProperty LOCUS_TYPE = new LocusProperty("Locus Type", 3);

    public static final LocusProperty[] ALL = { ID, DATA_SOURCE, NAME, LOCUS_TYPE };

    private LocusProperty(String name, int index) {
        super(name, index);
    }
}
