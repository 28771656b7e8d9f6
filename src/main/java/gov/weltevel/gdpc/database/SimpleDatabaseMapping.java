/*
 * Maps a property to one table column, both for writing filter conditions and for reading rows.
 * getSQLSubString builds an or-joined condition on table.field from the filter's single values and
 * ranges. The factory from getJavaObjectFactory returns the column's value from each row array
 * that DefaultJDBCConnection.getRows fills.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterRangeValue;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.FilterValueType;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps a property to one column of one table; the column's value is the property's value.
 */
public class SimpleDatabaseMapping implements DatabaseMapping {

    protected final Property myProperty;
    protected final String myDBTable;
    protected final String myField;

    public SimpleDatabaseMapping(Property property, String dbtable, String field) {
        myProperty = property;
        myDBTable = dbtable;
        myField = field;
    }

    public Property getProperty() {
        return myProperty;
    }

    public String getDBTable() {
        return myDBTable;
    }

    public String getField() {
        return myField;
    }

    /**
     * Single values give "table.field in (...)" and each range "((table.field >= 'min') and
     * (table.field <= 'max'))", all joined with " or " in parentheses. No values give "".
     */
    public String getSQLSubString(Filter filter, ExtraInfo extraInfo) {
        FilterValue[] singleValues = filter.getValues(myProperty, FilterValueType.SINGLE_VALUE);
        FilterValue[] rangeValues = filter.getValues(myProperty, FilterValueType.RANGE);
        // Values of other types are not read here, so a filter holding only those also gives "".
        if ((singleValues.length + rangeValues.length) == 0) {
            return "";
        }
        String column = myDBTable + "." + myField;
        StringBuffer buffer = new StringBuffer("(");
        if (singleValues.length > 0) {
            buffer.append(column);
            buffer.append(" in ");
            // Numbers go in unquoted and other values quoted. A subclass can override getInString
            // to write the list differently.
            buffer.append(getInString(singleValues));
        }
        for (int i = 0; i < rangeValues.length; i++) {
            FilterRangeValue current = (FilterRangeValue) rangeValues[i];
            // A length above 1 means something follows the opening parenthesis, so " or " only
            // goes between parts. Example: values 1 and 2 and a range a to c give "(t.f in (1, 2)
            // or ((t.f >= 'a') and (t.f <= 'c')))".
            if (buffer.length() > 1) {
                buffer.append(" or ");
            }
            // Range bounds are always quoted, so a bound of 5 is written as '5'.
            buffer.append("((" + column + " >= " + quote(current.getMinValue()) + ") and ("
                          + column + " <= " + quote(current.getMaxValue()) + "))");
        }
        buffer.append(")");
        return buffer.toString();
    }

    /** The SQL list of the single values. */
    protected String getInString(FilterValue[] singleValues) {
        return DefaultJDBCConnection.getInString(singleValues);
    }

    static String quote(Object value) {
        // Doubles each single quote so that the value stays one SQL string: it's becomes 'it''s'.
        // A null value is written as 'null'.
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }

    /** The factory gives the column's value as read. */
    public JavaObjectFactory getJavaObjectFactory(ResultSet rs, ExtraInfo extraInfo) throws SQLException {
        // Looks up the column by field name once, before any rows are read, and the table name
        // plays no part in the lookup. A missing column throws SQLException into getRows.
        final int index = rs.findColumn(myField);
        return new AbstractJavaObjectFactory(myProperty) {
            public Object value(Object[] row) {
                // The index is 1-based, matching the row array, whose slot 0 is left empty.
                return row[index];
            }
        };
    }

    public String toString() {
        return getClass().getName() + ":  property: " + myProperty + "   table: " + myDBTable
            + "   field: " + myField;
    }
}
