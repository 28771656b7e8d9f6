/*
 * Fixed keys for a Locality's property map; since Property.equals compares class and index only,
 * each index must stay unique within this class.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Locality. ALL lists them in index order.
 */
public final class LocalityProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final LocalityProperty ID = new LocalityProperty("ID", 0);
    public static final LocalityProperty DATA_SOURCE = new LocalityProperty("Data Source", 1);
    public static final LocalityProperty NAME = new LocalityProperty("Name", 2);

    public static final LocalityProperty[] ALL = { ID, DATA_SOURCE, NAME };

    private LocalityProperty(String name, int index) {
        super(name, index);
    }
}
