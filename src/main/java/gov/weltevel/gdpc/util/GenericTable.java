/*
 * Wraps a two-dimensional object array and reads single cells from it, indexed column first, then
 * row.
 */
package gov.weltevel.gdpc.util;

import java.io.Serializable;

/**
 * A table of objects held as data[column][row].
 */
public class GenericTable implements Serializable {

    private static final long serialVersionUID = 813L;

    private final Object[][] myData;

    /** An empty table. */
    public GenericTable() {
        this(new Object[0][0]);
    }

    /**
     * @param data the cells as [column][row]; it is not copied.
     */
    public GenericTable(Object[][] data) {
        myData = data;
    }

    public Object getValueAt(int column, int row) {
        // An index outside the array throws ArrayIndexOutOfBoundsException, and on the empty table
        // every index does.
        return myData[column][row];
    }
}
