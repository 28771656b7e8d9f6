/*
 * Gathers alleles into a growable two-dimensional array of lists, then turns the used part into
 * AlleleList cells. Capacity and used size are kept apart: the array may be larger than the
 * highest column and row added.
 */
package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects alleles into cells indexed [column][row], growing as cells beyond its size are added.
 * A cell may receive several alleles.
 */
public class ResizingAlleleListTable {

    /** Each cell is a List of Allele, or null. */
    private List[][] myCells;
    private int myNumColumns = 0;
    private int myNumRows = 0;

    public ResizingAlleleListTable(int initColumns, int initRows) {
        // At least one column and one row are allocated, so myCells[0] always exists for the row
        // check in add.
        myCells = new List[Math.max(initColumns, 1)][Math.max(initRows, 1)];
    }

    public void add(Allele allele, int column, int row) {
        if ((column >= myCells.length) || (row >= myCells[0].length)) {
            // Both sizes at least double, or grow to fit; a 2 by 3 table given column 5, row 1
            // becomes 6 by 6. Column and row must be non-negative.
            List[][] cells = new List[Math.max(column + 1, myCells.length * 2)]
                [Math.max(row + 1, myCells[0].length * 2)];
            for (int c = 0; c < myCells.length; c++) {
                System.arraycopy(myCells[c], 0, cells[c], 0, myCells[c].length);
            }
            myCells = cells;
        }
        if (myCells[column][row] == null) {
            myCells[column][row] = new ArrayList();
        }
        myCells[column][row].add(allele);
        myNumColumns = Math.max(myNumColumns, column + 1);
        myNumRows = Math.max(myNumRows, row + 1);
    }

    /**
     * The cells as [column][row], sized to the highest column and row added.
     */
    public AlleleList[][] getAlleleListData() {
        // Cells never filled stay null, and with nothing added the result is a 0 by 0 array.
        AlleleList[][] result = new AlleleList[myNumColumns][myNumRows];
        for (int c = 0; c < myNumColumns; c++) {
            for (int r = 0; r < myNumRows; r++) {
                if (myCells[c][r] != null) {
                    result[c][r] = AlleleList.getInstance(myCells[c][r]);
                }
            }
        }
        return result;
    }
}
