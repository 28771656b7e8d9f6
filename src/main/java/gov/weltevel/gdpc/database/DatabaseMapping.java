/*
 * Declares what each property mapping supplies: the property it maps, its part of the SQL
 * condition for a filter, and a factory that reads the property's value from rows.
 * AbstractPropertyMap joins the conditions and DefaultJDBCConnection uses the factories.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps one Property to where a data source keeps it.
 */
public interface DatabaseMapping {

    public Property getProperty();

    /**
     * The SQL condition for the filter's values of this property: "" when they do not restrict
     * the query, null when they can match nothing.
     */
    public String getSQLSubString(Filter filter, ExtraInfo extraInfo);

    /** A factory that reads this property from the rows of the result set. */
    public JavaObjectFactory getJavaObjectFactory(ResultSet rs, ExtraInfo extraInfo) throws SQLException;
}
