/*
 * Reaches a database through a JDBC driver and turns query rows into element groups.
 * executeQueryNoScroll opens the connection lazily under the object's lock and reuses it
 * afterwards. getRows runs a query and asks each DatabaseMapping for a factory that takes one
 * property's value out of a row. getDBElementGroup then builds one element per row map and a group
 * of them, with the element and group types chosen by the group interface passed in. Static
 * helpers write SQL in-lists from filter values. Genotype, phenotype, taxon parent and study
 * requests are handed to abstract methods a subclass supplies.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.DBConnection;
import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.DBElementGroup;
import gov.weltevel.gdpc.DefaultEnvironmentExperimentGroup;
import gov.weltevel.gdpc.DefaultGenotypeExperimentGroup;
import gov.weltevel.gdpc.DefaultLocalityGroup;
import gov.weltevel.gdpc.DefaultLocusGroup;
import gov.weltevel.gdpc.DefaultPhenotypeOntologyGroup;
import gov.weltevel.gdpc.DefaultTaxonGroup;
import gov.weltevel.gdpc.EnvironmentExperiment;
import gov.weltevel.gdpc.EnvironmentExperimentGroup;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.GenotypeExperiment;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.Locality;
import gov.weltevel.gdpc.LocalityGroup;
import gov.weltevel.gdpc.Locus;
import gov.weltevel.gdpc.LocusGroup;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntology;
import gov.weltevel.gdpc.PhenotypeOntologyGroup;
import gov.weltevel.gdpc.StudyFilter;
import gov.weltevel.gdpc.StudyGroup;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.util.ExceptionUtils;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;
import gov.weltevel.gdpc.util.GenericTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * A data source reached through a JDBC driver. The JDBC connection is opened on first use and
 * shared by every query. Two connections are equal when they are of the same class and have the
 * same data source.
 */
public abstract class DefaultJDBCConnection implements JDBCConnection, DBConnection {

    /**
     * One logger for every instance; it records skipped rows and failed queries.
     */
    private static final Logger myLogger = Logger.getLogger(DefaultJDBCConnection.class);

    private final String myDataSource;
    private final String myDescription;
    private final String myDriverName;
    private final String myConnectionString;
    private final String myUserID;
    /**
     * Turned into a String only when connecting, and passed as null when absent.
     */
    private final char[] myPassword;
    /**
     * Null until the first query. It is replaced whenever it is found closed.
     */
    private Connection myConnection = null;

    /**
     * Stores the settings; nothing is opened here.
     *
     * @param dataSource name of the data source.
     * @param description minimal information about the database or data source.
     * @param driverName class name of the JDBC driver, e.g. org.mariadb.jdbc.Driver
     * @param connectionString e.g. jdbc:mariadb://localhost:3306/DBNAME
     * @param userID User ID to connect to database
     * @param password word for user to connect to database
     */
    public DefaultJDBCConnection(String dataSource, String description, String driverName,
                                 String connectionString, String userID, String password) {
        // A null password stays null instead of failing on toCharArray.
        this(dataSource, description, driverName, connectionString, userID,
             (password == null) ? null : password.toCharArray());
    }

    public DefaultJDBCConnection(String dataSource, String description, String driverName,
                                 String connectionString, String userID, char[] password) {
        myDataSource = dataSource;
        myDescription = description;
        myDriverName = driverName;
        myConnectionString = connectionString;
        myUserID = userID;
        myPassword = password;
    }

    public String getDataSource() {
        return myDataSource;
    }

    /**
     * Safe from several threads: queries run one at a time on the shared JDBC connection.
     */
    public synchronized ResultSet executeQueryNoScroll(String sql) throws SQLException {
        // Reconnects after the connection was closed as well as on first use. If isClosed throws,
        // the SQLException goes to the caller.
        if ((myConnection == null) || myConnection.isClosed()) {
            try {
                // Loads the driver class so that DriverManager can find the driver. A missing
                // class becomes an SQLException that names it.
                Class.forName(myDriverName);
            } catch (ClassNotFoundException e) {
                throw new SQLException("DefaultJDBCConnection: no driver: " + myDriverName);
            }
            myConnection = DriverManager.getConnection(myConnectionString, myUserID,
                (myPassword == null) ? null : new String(myPassword));
        }
        // Forward-only and read-only, so rows can be read once, in order.
        Statement statement = myConnection.createStatement(ResultSet.TYPE_FORWARD_ONLY,
                                                           ResultSet.CONCUR_READ_ONLY);
        // The statement closes itself once its result set is closed, so callers only need to close
        // the result set.
        statement.closeOnCompletion();
        return statement.executeQuery(sql);
    }

    /**
     * An SQL list of the values as they print, e.g. "(42, 7)".
     */
    public static String getInString(Collection values) {
        // Each value is written by its toString, unquoted. Example: the strings "42" and "'a'"
        // give "(42, 'a')". An empty collection gives "()".
        StringBuffer result = new StringBuffer("(");
        for (Iterator itr = values.iterator(); itr.hasNext();) {
            result.append(itr.next());
            if (itr.hasNext()) {
                result.append(", ");
            }
        }
        return result.append(")").toString();
    }

    /**
     * An SQL list of the values: a FilterSingleValue gives its value, numbers are written as
     * they are and other values quoted, e.g. "(42, 'locus7')". No values give "(NULL)", which
     * matches nothing.
     */
    public static String getInString(Object[] values) {
        List result = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            Object value = getValue(values[i]);
            // Only whole numbers, with an optional minus sign, go unquoted. Example: 42 and -7
            // stay as they are, while 4.2 and x become '4.2' and 'x'.
            result.add(String.valueOf(value).matches("-?\\d+") ? String.valueOf(value)
                       : SimpleDatabaseMapping.quote(value));
        }
        // The empty case is caught here, so the Collection overload, which would give "()", is
        // never reached with no values.
        return result.isEmpty() ? "(NULL)" : getInString(result);
    }

    /**
     * An SQL list of the values quoted, e.g. "('a', 'b')"; a FilterSingleValue gives its value.
     * No values give "(NULL)".
     */
    public static String getInStringWithQuotes(Object[] values) {
        List result = new ArrayList();
        for (int i = 0; i < values.length; i++) {
            // Every value is quoted, numbers included: 42 becomes '42'.
            result.add(SimpleDatabaseMapping.quote(getValue(values[i])));
        }
        return result.isEmpty() ? "(NULL)" : getInString(result);
    }

    /** The value of a FilterSingleValue, or the object itself. */
    private static Object getValue(Object value) {
        // Lets the in-list helpers take filter values and plain values alike.
        return (value instanceof FilterSingleValue) ? ((FilterSingleValue) value).getValue() : value;
    }

    /**
     * Runs the query and makes one element per row, each property's value coming from its
     * mapping's factory. A row that fails is logged and skipped, and a query that fails gives an
     * empty group.
     *
     * @param groupClass the group interface to return, e.g. TaxonGroup.class.
     */
    public DBElementGroup getDBElementGroup(String sql, DatabaseMapping[] mappings,
                                            Class groupClass, ExtraInfo extraInfo) {
        List elements = new ArrayList();
        // getRows has already caught query errors, so a failed query arrives here as an empty list
        // and yields an empty group.
        for (Iterator itr = getRows(sql, mappings, extraInfo).iterator(); itr.hasNext();) {
            Map values = (Map) itr.next();
            try {
                // An unsupported groupClass makes every row fail here and be logged. getGroup
                // below then throws for that same class.
                elements.add(getElement(groupClass, values));
            } catch (Exception e) {
                myLogger.warn("getDBElementGroup: skipped row: " + values + "  error: " + e);
            }
        }
        return getGroup(groupClass, elements);
    }

    /**
     * Runs the query and reads each row into a map from the mappings' properties to the values
     * their factories give. A row that fails is logged and skipped, and a query that fails gives
     * no rows.
     */
    protected List getRows(String sql, DatabaseMapping[] mappings, ExtraInfo extraInfo) {
        List result = new ArrayList();
        ResultSet rs = null;
        try {
            // Opens the connection if needed. Any failure before or during the row loop lands in
            // the outer catch.
            rs = executeQueryNoScroll(sql);
            JavaObjectFactory[] factories = new JavaObjectFactory[mappings.length];
            for (int i = 0; i < mappings.length; i++) {
                // Factories are made once per query, before the first row, so that a mapping can
                // look up its column in the result set. SimpleDatabaseMapping uses findColumn for
                // this.
                factories[i] = mappings[i].getJavaObjectFactory(rs, extraInfo);
            }
            // Columns are numbered from 1, as findColumn numbers them, so slot 0 stays unused.
            Object[] row = new Object[rs.getMetaData().getColumnCount() + 1];
            // The row array is reused for every row, so a factory must return a value taken from
            // it and not keep the array itself.
            while (rs.next()) {
                // The per-row try means a failing getObject or factory drops only that row; the
                // loop goes on with the next one.
                try {
                    // Every column is read, mapped or not, so that factories can index by column
                    // number.
                    for (int c = 1; c < row.length; c++) {
                        row[c] = rs.getObject(c);
                    }
                    Map values = new HashMap();
                    for (int i = 0; i < factories.length; i++) {
                        // Keys are the mappings' properties. If two mappings share a property, the
                        // later mapping's value replaces the earlier one.
                        values.put(mappings[i].getProperty(), factories[i].value(row));
                    }
                    result.add(values);
                } catch (Exception e) {
                    myLogger.warn("getRows: skipped row: " + e);
                }
            }
        } catch (Exception e) {
            // Logs the SQL and the stack trace. The rows read before the failure are still
            // returned.
            myLogger.error("getRows: query failed: " + sql);
            ExceptionUtils.logStackTrace(e, 10, myLogger, Level.ERROR);
        } finally {
            // Closing the result set also closes its statement, through closeOnCompletion. A
            // failing close is ignored so that it does not replace the result.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {}
            }
        }
        return result;
    }

    private static DBElement getElement(Class groupClass, Map values) {
        // The class is compared by identity, so only these exact interfaces match; an implementing
        // class passed instead does not.
        if (groupClass == TaxonGroup.class) {
            return Taxon.getInstance(values);
        } else if (groupClass == GenotypeExperimentGroup.class) {
            return GenotypeExperiment.getInstance(values);
        } else if (groupClass == EnvironmentExperimentGroup.class) {
            return EnvironmentExperiment.getInstance(values);
        } else if (groupClass == LocusGroup.class) {
            return Locus.getInstance(values);
        } else if (groupClass == LocalityGroup.class) {
            return Locality.getInstance(values);
        } else if (groupClass == PhenotypeOntologyGroup.class) {
            return PhenotypeOntology.getInstance(values);
        }
        throw new IllegalArgumentException("DefaultJDBCConnection: no elements for: " + groupClass);
    }

    /**
     * A group of the elements, indexed by data source and id.
     *
     * @param groupClass the group interface to return, e.g. TaxonGroup.class.
     */
    protected static DBElementGroup getGroup(Class groupClass, List elements) {
        // Must cover the same classes as getElement, or rows that were built get no group.
        if (groupClass == TaxonGroup.class) {
            return DefaultTaxonGroup.getInstance(elements, true);
        } else if (groupClass == GenotypeExperimentGroup.class) {
            return DefaultGenotypeExperimentGroup.getInstance(elements, true);
        } else if (groupClass == EnvironmentExperimentGroup.class) {
            return DefaultEnvironmentExperimentGroup.getInstance(elements, true);
        } else if (groupClass == LocusGroup.class) {
            return DefaultLocusGroup.getInstance(elements, true);
        } else if (groupClass == LocalityGroup.class) {
            return DefaultLocalityGroup.getInstance(elements, true);
        } else if (groupClass == PhenotypeOntologyGroup.class) {
            return DefaultPhenotypeOntologyGroup.getInstance(elements, true);
        }
        throw new IllegalArgumentException("DefaultJDBCConnection: no group for: " + groupClass);
    }

    public GenotypeGroup getGenotypeGroup(GenotypeExperimentGroup experimentGroup,
                                          TaxonGroup taxonGroup) {
        // Delegates to the subclass's database lookup. Phenotypes, taxon parents and studies below
        // are handled the same way.
        return getGenotypeGroupFromDB(experimentGroup, taxonGroup);
    }

    /** A subclass that serves genotypes gives the table. */
    public GenotypeTable getGenotypeTable(GenotypeExperimentGroup experimentGroup,
                                          TaxonGroup taxonGroup) {
        throw new UnsupportedOperationException();
    }

    /** A subclass that serves genotypes gives the table, as [column][row]. */
    public GenericTable getGenotypeGenericTable(GenotypeExperimentGroup experimentGroup,
                                                TaxonGroup taxonGroup) {
        throw new UnsupportedOperationException();
    }

    public PhenotypeGroup getPhenotypeGroup(EnvironmentExperimentGroup experimentGroup,
                                            TaxonGroup taxonGroup,
                                            PhenotypeOntologyGroup ontologyGroup) {
        return getPhenotypeGroupFromDB(experimentGroup, taxonGroup, ontologyGroup);
    }

    public TaxonParentGroup getTaxonParentGroup(TaxonParentFilter filter) {
        return getTaxonParentGroupFromDB(filter);
    }

    public StudyGroup getStudyGroup(StudyFilter filter) {
        return getStudyGroupFromDB(filter);
    }

    public abstract GenotypeGroup getGenotypeGroupFromDB(GenotypeExperimentGroup expGroup,
                                                         TaxonGroup taxonGroup);

    public abstract PhenotypeGroup getPhenotypeGroupFromDB(EnvironmentExperimentGroup expGroup,
                                                           TaxonGroup taxonGroup,
                                                           PhenotypeOntologyGroup ontologyGroup);

    public abstract TaxonParentGroup getTaxonParentGroupFromDB(TaxonParentFilter filter);

    public abstract StudyGroup getStudyGroupFromDB(StudyFilter filter);

    /**
     * The classes must match exactly, so two subclasses with the same data source are not equal.
     * myDataSource must be non-null for equals and hashCode.
     */
    public boolean equals(Object obj) {
        return (obj != null) && (obj.getClass() == getClass())
            && ((DefaultJDBCConnection) obj).myDataSource.equals(myDataSource);
    }

    /**
     * Uses only the data source, which agrees with equals.
     */
    public int hashCode() {
        return myDataSource.hashCode();
    }

    public String toString() {
        return myDataSource + " (" + myDescription + ")";
    }
}
