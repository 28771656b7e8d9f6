/*
 * Turns a property's text column into String values for each row, and writes its filter values
 * into SQL IN lists with quotes. getJavaObjectFactory finds the column once per result set, and
 * the factory it returns then converts each row.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps a property to a text column: values are written to SQL quoted and read as Strings.
 */
public class StringDatabaseMapping extends SimpleDatabaseMapping {

    public StringDatabaseMapping(Property property, String dbtable, String field) {
        super(property, dbtable, field);
    }

    protected String getInString(FilterValue[] singleValues) {
        return DefaultJDBCConnection.getInStringWithQuotes(singleValues);
    }

    public JavaObjectFactory getJavaObjectFactory(ResultSet rs, ExtraInfo extraInfo) throws SQLException {
        // The column is found once per result set, not per row; findColumn throws SQLException
        // when the query did not select myField.
        final int index = rs.findColumn(myField);
        return new AbstractJavaObjectFactory(myProperty) {
            public Object value(Object[] row) {
                // A null column stays null; any other value becomes its text, so an Integer 7
                // gives "7".
                return (row[index] == null) ? null : row[index].toString();
            }
        };
    }
}
