/*
 * Declares the two things callers need from a JDBC source: running a query, and the name of the
 * data source its rows come from.
 */
package gov.weltevel.gdpc.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A data source read through JDBC.
 */
public interface JDBCConnection {

    /**
     * Runs the query with a forward-only, read-only result set. Closing the result set also
     * closes its statement.
     */
    public ResultSet executeQueryNoScroll(String sql) throws SQLException;

    public String getDataSource();
}
