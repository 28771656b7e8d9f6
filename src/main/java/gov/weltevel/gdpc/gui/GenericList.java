package gov.weltevel.gdpc.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class GenericList extends JList {
	private static final int DEFAULT_VISIBLE_ROW_COUNT = 10;
	private static final int DEFAULT_SELECTION_MODE =
		ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;

	/**
	 * These constructors install a GenericListModel. Only the ListModel constructor keeps the
	 * given model, and with another model type the helpers below do nothing.
	 */
	public GenericList() {
		setModel(new GenericListModel());
		init();
	}

	public GenericList(ListModel dataModel) {
		super(dataModel);
		init();
	}

	public GenericList(Object[] listData) {
		// The model is set before adding because addElements works only on a GenericListModel.
		this.setModel(new GenericListModel());
		addElements(listData);
		init();
	}

	public GenericList(Vector listData) {
		this.setModel(new GenericListModel());
		addElements(listData);
		init();
	}

	private void init() {
		setSelectionMode(DEFAULT_SELECTION_MODE);
		setVisibleRowCount(DEFAULT_VISIBLE_ROW_COUNT);
	}

	/**
	 * Updates this list with the items in values.
	 *
	 * @param values the values to update with.  This can be null or empty.
	 */
	public void update(List values) {
		GenericListModel model = null;
		try {
			// A list built with another model type has its model replaced here by an empty
			// GenericListModel.
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			model = new GenericListModel();
			setModel(model);
		}

		model.clear(); //remove all elements from the list
		addElements(values);
		revalidate();
	}

	/**
	 * Moves the values in the given position of the list one position up.
	 */
	public void moveUp(int index) {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		// -1 means nothing is selected, and index 0 has nothing above it. For example, index 3
		// moves to 2 and stays selected.
		if(index == 0 || index == -1) return;

		Object item = model.remove(index);
		index = index - 1;
		model.add(index, item);
		setSelectedIndex(index);
	}

	/**
	 * Moves the values in the given position of the list one position down.
	 */
	public void moveDown(int index) {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		// The last element cannot move down; -1 means nothing is selected.
		if(index == model.size() - 1 || index == -1) return;

		Object item = model.remove(index);
		index = index + 1;
		model.add(index, item);
		setSelectedIndex(index);
	}


	/**
	 * Moves the selected values up one position.  If multiple values selected
	 * only the first index in the set will be moved.  Inherits the limitations
	 * of getSelectedIndex()
	 */
	public void moveUp() {
		moveUp(getSelectedIndex());
	}


	/**
	 * Moves the selected values in the list down one position.  If multiple
	 * values are selected only the position of the first value in the set of
	 * selected values will be changed.
	 * Inherits the limitations of getSelectedIndex().  Allows only a single item
	 * to be moved.
	 */
	public void moveDown() {
		moveDown(getSelectedIndex());
	}

	/**
	 * Returns the Object in the list in their current list order.
	 *
	 * @return the elements in the list order, in the order they are currently
	 * in the list.
	 */
	public List getItems() {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			// Returns null, not an empty list, when the model is not a GenericListModel. Null
			// entries are left out below.
			return null; 
		}

		Iterator itr = model.iterator();
		List result = new ArrayList();

		while(itr.hasNext()) {
			Object o = itr.next();
			if(o != null) result.add(o);
		}
		return result;
	}

	/**
	 * Returns the number of elements in this list.
	 *
	 * @return the number of elements.
	 */
	public int numElements() {
		return getModel().getSize();
	}

	/**
	 * Removes all selected indices.
	 */
	public void deselectAll() {
		clearSelection();
	}

	/**
	 * Selects all index values in the list.
	 */
	public void selectAll() {
		// On an empty list this asks for the interval 0 to -1.
		setSelectionInterval(0, getModel().getSize() - 1);
	}

	public void addElement(Object o) {
		if(o == null) return;

		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		model.addElement(o);
	}

	public void addElements(Object[] items) {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		model.addElements(items);
	}

	public void addElements(List list) {
		if(list == null || list.size() == 0) return;

		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		model.addElements(list);
	}

	/**
	 * Removes the values of the currently selected items in the list.
	 */
	public void removeSelectedElements() {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		int[] indices = getSelectedIndices();
		// Removing from the highest index down keeps the lower indices valid. With {1,3}, removing
		// 1 first would shift 3 to 2.
		Arrays.sort(indices);
		for(int i = indices.length - 1; i >= 0; i--) model.remove(indices[i]);
	}

	public void removeElement(Object element) {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		model.removeElement(element);
	}

	public void removeAllElement() {
		GenericListModel model = null;
		try {
			model = (GenericListModel)getModel();
		} catch(Exception e) {
			return;
		}

		model.removeAllElements();
	}
}
