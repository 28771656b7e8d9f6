/*
 * Holds a table of AlleleList cells whose columns are a group of genotype experiments and whose
 * rows are a group of taxa, stored as [column][row]. One factory wraps given data; the other joins
 * several tables block-diagonally, so each table's cells keep their place relative to its own rows
 * and columns.
 */
package gov.weltevel.gdpc;

/**
 * A GenotypeTable over an array of AlleleList's indexed [column][row].
 */
public class DefaultGenotypeTable implements GenotypeTable {

    private static final long serialVersionUID = 813L;

    private final GenotypeExperimentGroup myColumns;
    private final TaxonGroup myRows;
    /**
     * A cell never filled is null, and getAlleleList returns it as is.
     */
    private final AlleleList[][] myData;

    private DefaultGenotypeTable(GenotypeExperimentGroup columns, TaxonGroup rows,
                                 AlleleList[][] data) {
        myColumns = columns;
        myRows = rows;
        myData = data;
    }

    /**
     * @param data the cells as [column][row], sized to the two groups.
     */
    public static DefaultGenotypeTable getInstance(GenotypeExperimentGroup columns, TaxonGroup rows,
                                                   AlleleList[][] data) {
        return new DefaultGenotypeTable(columns, rows, data);
    }

    /**
     * Joins the tables: the rows and columns of each follow those of the one before, and a cell
     * where a row and a column come from different tables is empty. Null slots are skipped.
     */
    public static DefaultGenotypeTable getInstance(GenotypeTable[] tables) {
        TaxonGroup[] rows = new TaxonGroup[tables.length];
        GenotypeExperimentGroup[] columns = new GenotypeExperimentGroup[tables.length];
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] != null) {
                // The rows and columns of a null table stay null, and the joining group
                // constructors skip them.
                rows[i] = tables[i].getTaxa();
                columns[i] = tables[i].getGenotypeExperiments();
            }
        }
        TaxonGroup allRows = new DefaultTaxonGroup(rows);
        GenotypeExperimentGroup allColumns = new DefaultGenotypeExperimentGroup(columns);
        // Sized from the joined groups: tables of 2 columns by 3 rows and 1 column by 4 rows give
        // a 3 by 7 array, and cells outside each table's block stay null.
        AlleleList[][] data = new AlleleList[allColumns.size()][allRows.size()];
        int firstRow = 0;
        int firstColumn = 0;
        for (int i = 0; i < tables.length; i++) {
            if (tables[i] != null) {
                for (int c = 0; c < columns[i].size(); c++) {
                    for (int r = 0; r < rows[i].size(); r++) {
                        // The offsets place table i's cell (c, r) after the earlier tables'
                        // columns and rows: in that example, the second table's (0, 1) goes to (2,
                        // 4).
                        data[firstColumn + c][firstRow + r] = tables[i].getAlleleList(c, r);
                    }
                }
                // Offsets advance only for tables that are not null, in step with the joined
                // groups, which skip the same slots.
                firstRow += rows[i].size();
                firstColumn += columns[i].size();
            }
        }
        return new DefaultGenotypeTable(allColumns, allRows, data);
    }

    public TaxonGroup getTaxa() {
        return myRows;
    }

    public GenotypeExperimentGroup getGenotypeExperiments() {
        return myColumns;
    }

    public AlleleList getAlleleList(int column, int row) {
        // An index outside the groups' sizes throws ArrayIndexOutOfBoundsException.
        return myData[column][row];
    }
}
