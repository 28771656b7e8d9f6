/*
 * Models a place as a DBElement keyed by LocalityProperty; getInstance builds one and lets cache
 * hand back the shared instance for its data source and id.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * A place, such as a collecting site or a trial site. It shows its name.
 */
public class Locality extends DBElement {

    private static final long serialVersionUID = 813L;

    private Locality(Map properties) {
        super(properties, LocalityProperty.DATA_SOURCE, LocalityProperty.ID, LocalityProperty.NAME);
    }

    /**
     * Gives the one Locality with the data source and id in the given map of LocalityProperty to value,
     * making it from the map if there is none yet.
     */
    public static Locality getInstance(Map properties) {
        return (Locality) cache(new Locality(properties));
    }
}
