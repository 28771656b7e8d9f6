/*
 * Collects the values seen for each Property without repeats, keeping both the properties and
 * their values in first-seen order. Values arrive one at a time or by merging another collection.
 * getValues hands out copies, so callers can't change the stored lists.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The distinct values of some properties, each property's values in the order first added.
 */
public class DistinctPropertyValues implements Serializable {

    private static final long serialVersionUID = 813L;

    /** Property to List of values. */
    private final Map myValues = new LinkedHashMap();

    /** A null value is ignored, and a value already present is not added again. */
    public void addValue(Property property, Object value) {
        // A property whose first value is null still gets an empty list, so it takes its place in
        // the key order of the LinkedHashMap.
        List values = (List) myValues.get(property);
        if (values == null) {
            values = new ArrayList();
            myValues.put(property, values);
        }
        // Repeats are found by equals in a linear scan, so adding "a", "b", "a" leaves [a, b].
        if ((value != null) && (!values.contains(value))) {
            values.add(value);
        }
    }

    /** Merges the other's values into this one. A null argument does nothing. */
    public void addValues(DistinctPropertyValues other) {
        if (other == null) {
            return;
        }
        for (Iterator itr = other.myValues.entrySet().iterator(); itr.hasNext();) {
            Map.Entry entry = (Map.Entry) itr.next();
            Property property = (Property) entry.getKey();
            for (Iterator values = ((List) entry.getValue()).iterator(); values.hasNext();) {
                addValue(property, values.next());
            }
        }
    }

    /** A copy of the values of the property; empty if it has none. */
    public List getValues(Property property) {
        List values = (List) myValues.get(property);
        return (values == null) ? new ArrayList() : new ArrayList(values);
    }
}
