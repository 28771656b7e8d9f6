package gov.weltevel.gdpc.database.jof;

/**
 * Makes the value of one property from a row read from a data source.
 */
public interface JavaObjectFactory {

    /**
     * @param row the row's columns, numbered from 1 as ResultSet.findColumn numbers them; slot 0
     * is unused.
     */
    public Object value(Object[] row);
}
