/*
 * Equality condition on one property, tested against an element's property map.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * Matches when the property's value equals the given value.
 */
public class FilterSingleValue extends AbstractFilterValue {

    private static final long serialVersionUID = 813L;

    private final Object myValue;

    public FilterSingleValue(Property property, Object value) {
        super(property);
        myValue = value;
    }

    public Object getValue() {
        return myValue;
    }

    public FilterValueType getType() {
        return FilterValueType.SINGLE_VALUE;
    }

    public boolean matches(Map properties) {
        Object value = properties.get(myProperty);
        // A null filter value matches an element that lacks the property or stores null for it,
        // since Map.get gives null for a missing key.
        return (myValue == null) ? (value == null) : myValue.equals(value);
    }

    public String toString() {
        return myProperty + " = " + myValue;
    }
}
