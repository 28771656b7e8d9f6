/*
 * Contract for a selector of DBElements: it holds FilterValues that can be listed by kind or by
 * property, and matches tests an element's map of Property to value.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.Map;

/**
 * A set of FilterValue's that selects DBElement's by their properties.
 */
public interface Filter extends Serializable {

    public FilterValueType[] getDefinedTypes();

    public Property[] getDefinedProperties();

    public FilterValue[] getValues(Property property, FilterValueType type);

    public FilterValue[] getValues(Property property);

    /**
     * @param properties map of Property to value, as held by a DBElement.
     */
    public boolean matches(Map properties);
}
