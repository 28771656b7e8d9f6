/*
 * Models a genetic locus as a DBElement keyed by LocusProperty; getInstance builds one and cache
 * hands back the shared instance for its data source and id.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A genetic locus. It shows its name.
 */
public class Locus extends DBElement {

    private static final long serialVersionUID = 813L;

    private Locus(Map properties) {
        super(properties, LocusProperty.DATA_SOURCE, LocusProperty.ID, LocusProperty.NAME);
    }

    /**
     * Gives the one Locus with the data source and id in the given map of LocusProperty to value,
     * making it from the map if there is none yet.
     */
    public static Locus getInstance(Map properties) {
        return (Locus) cache(new Locus(properties));
    }
}
