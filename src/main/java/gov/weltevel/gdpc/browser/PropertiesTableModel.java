package gov.weltevel.gdpc.browser;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

/**
 * A table model for the properties table.
 */

public class PropertiesTableModel extends AbstractTableModel
{
	
/*			Fields					*/

	public static final ColumnData m_columns[] = {
		new ColumnData( "Property", 50, JLabel.RIGHT ),
		new ColumnData( "Value", 50, JLabel.LEFT )
	};

	public static final int COL_PROPERTY = 0;
	public static final int COL_VALUE = 1;

	/**
	 * Each element is a PropertiesTableData row; getValueAt and setValueAt cast every element to
	 * that type.
	 */
	protected Vector m_vector;

	/**
	 * The constructor
	 */

	public PropertiesTableModel()
	{
		m_vector = new Vector();
		setDefaultData();
	}



	/* Clears the table data */

	public void setDefaultData() {
		m_vector.removeAllElements();
	}



	/* Returns the number of rows in the table data */

	public int getRowCount() {
		// A null vector counts as zero rows.
		return m_vector == null ? 0 : m_vector.size();
	}


	/* Returns the number of column in the table data */

	public int getColumnCount() {
		return m_columns.length;
	}


	/* Used by Jtable to figure out which column is which */

	public String getColumnName(int column) {
		return m_columns[column].m_title;
	}


	/*
	 *	Used by Jtable to determine if we can edit a particular cell.
	 */

	public boolean isCellEditable(int nRow, int nCol) {
		return false;
	}


	/*
	 *	Used by Jtable to get the value to fill up the particular cell
	 *	represented by nRow and nCol
	 */

	public Object getValueAt(int nRow, int nCol) {
		// Out-of-range rows read as an empty string rather than throwing.
		if( (nRow < 0) || (nRow >= getRowCount()) )
		{
			return "";
		}

		PropertiesTableData row = (PropertiesTableData)m_vector.elementAt( nRow );
		switch( nCol ) {

			case COL_PROPERTY: 
				return row.myProperty;
			case COL_VALUE:
				return row.myValue;
		}
		// Any column other than COL_PROPERTY and COL_VALUE also reads as an empty string.
		return "";
	}


	/*
	 *	Used by JTable to set value represented by a cell
	 */

	public void setValueAt( Object value, int nRow, int nCol ) {
		if( (nRow < 0) || (nRow >= getRowCount()) ) {
			return;
		}

		PropertiesTableData row = (PropertiesTableData)m_vector.elementAt( nRow );

		switch( nCol ) {

			case COL_PROPERTY: 
				// The property column only accepts a String; any other value type fails the cast.
				row.myProperty = (String)value; break;
			case COL_VALUE:
				row.myValue = value; break;
		}

	}



	/**
	 * Insert a row at the given index
	 */

	public void insert( int index ) {
		// The index is clamped to 0..size, so -3 inserts at the front and any index past the end
		// appends.
		if( index < 0 ) {
			index = 0;
		}
		if( index > m_vector.size() ) {
			index = m_vector.size();
		}
		// Unlike delete, inserting fires no event; callers call fireTableChanged() once they are
		// done adding rows.
		m_vector.insertElementAt( new PropertiesTableData(), index );
	}

	
	
	/**
	 * Insert a row at the end of the row list
	 */

	public void insert( PropertiesTableData data ) {
		m_vector.insertElementAt( data, m_vector.size() );
	}


	
	/**
	 * Fire a change event
	 */

	public void fireTableChanged() {
		// JTable treats a null event as a change to the whole table, including its columns.
		fireTableChanged( null );
	}



	/**
	 * Delete a row at the given index
	 */

	public boolean delete( int index ) {
		if( (index < 0) || (index >= m_vector.size()) ) {
			return false;
		}
		m_vector.remove( index );
		fireTableChanged( null );
		return true;
	}


	
	/**
	 *  Get a list of special table data
	 */

	public Iterator getList() {
		// Iterates the live row vector; inserting or deleting rows while iterating throws
		// ConcurrentModificationException.
		return m_vector.iterator();
	}

}
