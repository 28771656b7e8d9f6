/*
 * Contract for one condition of a Filter: it names its property and its kind, and tests a
 * DBElement's property map.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.Map;

/**
 * One condition on one property of a Filter.
 */
public interface FilterValue extends Serializable {

    public Property getProperty();

    public FilterValueType getType();

    /**
     * @param properties map of Property to value, as held by a DBElement.
     */
    public boolean matches(Map properties);
}
