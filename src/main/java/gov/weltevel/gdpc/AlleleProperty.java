/*
 * Defines the two keys that Allele.getInstance reads from its map, each with a name and a distinct
 * index passed to Property.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Allele.
 */
public final class AlleleProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final AlleleProperty VALUE = new AlleleProperty("Value", 0);
    public static final AlleleProperty NUM = new AlleleProperty("Number", 1);

    /**
     * Private, so VALUE and NUM are the only instances.
     */
    private AlleleProperty(String name, int index) {
        super(name, index);
    }
}
