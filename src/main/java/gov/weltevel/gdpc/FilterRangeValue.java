/*
 * Range condition on one property with both bounds inclusive; matching compares the element's
 * value to each bound through Comparable.
 */
package gov.weltevel.gdpc;

import java.util.Map;

/**
 * Matches when min <= value <= max. The bounds and the property's values must be Comparable with
 * each other; a missing value does not match.
 */
public class FilterRangeValue extends AbstractFilterValue {

    private static final long serialVersionUID = 813L;

    private final Object myMinValue;
    private final Object myMaxValue;

    public FilterRangeValue(Property property, Object minValue, Object maxValue) {
        super(property);
        myMinValue = minValue;
        myMaxValue = maxValue;
    }

    public Object getMinValue() {
        return myMinValue;
    }

    public Object getMaxValue() {
        return myMaxValue;
    }

    public FilterValueType getType() {
        return FilterValueType.RANGE;
    }

    public boolean matches(Map properties) {
        // The cast needs the stored value to be Comparable; a missing key gives null, which fails
        // the first test before compareTo is reached.
        Comparable value = (Comparable) properties.get(myProperty);
        // With bounds 10 and 20, the values 10 and 20 match, while 21 fails the upper comparison.
        return (value != null) && (value.compareTo(myMinValue) >= 0)
            && (value.compareTo(myMaxValue) <= 0);
    }

    public String toString() {
        return myProperty + " in [" + myMinValue + ", " + myMaxValue + "]";
    }
}
