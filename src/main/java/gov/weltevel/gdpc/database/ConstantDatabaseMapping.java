/*
 * Maps a property to a fixed value instead of a column. For a filter it decides in Java whether
 * the constant passes, giving either no SQL condition or null, which rules the query out. For
 * reading rows it hands back a factory that returns the constant for every row.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.util.Collections;
import java.util.Map;

/**
 * Gives every row the same value of a property, such as the data source, without reading a
 * column.
 */
public class ConstantDatabaseMapping implements DatabaseMapping {

    private final Property myProperty;
    private final Object myConstant;

    public ConstantDatabaseMapping(Property property, Object constant) {
        myProperty = property;
        myConstant = constant;
    }

    public Property getProperty() {
        return myProperty;
    }

    /**
     * "" when the filter has no values of the property or one of them admits the constant; null
     * when none does, since then no row can match.
     */
    public String getSQLSubString(Filter filter, ExtraInfo extraInfo) {
        FilterValue[] values = filter.getValues(myProperty);
        // A one-entry map lets each filter value test the constant just as it would test an
        // element's properties.
        Map properties = Collections.singletonMap(myProperty, myConstant);
        for (int i = 0; i < values.length; i++) {
            if (values[i].matches(properties)) {
                return "";
            }
        }
        // Example: if any filter value matches the constant, "" was already returned above. If
        // none of two values matches, the loop ends and null is returned. With no values at all,
        // "" is returned.
        return (values.length == 0) ? "" : null;
    }

    public JavaObjectFactory getJavaObjectFactory(ResultSet rs, ExtraInfo extraInfo) {
        return new AbstractJavaObjectFactory(myProperty) {
            public Object value(Object[] row) {
                // The row is ignored; no column is read.
                return myConstant;
            }
        };
    }

    public String toString() {
        return "ConstantDatabaseMapping:  property: " + myProperty + "   constant: " + myConstant;
    }
}
