package gov.weltevel.gdpc.gui;

import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.HeadTreeNode;
import gov.weltevel.gdpc.PropertyTreeNode;
import gov.weltevel.gdpc.ValueTreeNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <P>
 * Tree view for DBElement's.  The default TreeModel, DBElementTreeModel, uses a
 * parameterizable descending tree structure between the root (HeadTreeNode) and
 * leaves (DBElement's), stored in the internal HeadTreeNode.
 * <P>
 * It also has a separate List model, meant for holding only the DBElement's at
 * the leaves of the tree.  It provides a way to pass these DBElement's to other
 * components without the internal tree aspect of this component to affect them.
 * <P>
 * When the internal structure of the DBElementTreeModel changes this can change
 * the elements in DBElementListModel.  When the elements of the
 * DBELementListModel change this can notify listeners outside of this
 * component.
 */

public class DBElementTree extends JTree {
	/**
	 * Created once by init. Later head nodes are swapped into this same model, so setModel runs
	 * only once.
	 */
	private DBElementTreeModel myTreeModel = null;
	/**
	 * The leaf elements backing myListModel. reSyncItems rebuilds and sorts them, so the elements
	 * must be Comparable.
	 */
	private final List myItems = new ArrayList();
	private final DBElementListModel myListModel = new DBElementListModel();

	private static final int DEFAULT_SELECTION_MODE =
		 TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;

	/**
	 * The properties the current head node was built from. setHeadTreeNode compares against them
	 * to skip an unchanged structure.
	 */
	private List mySortProperties = new ArrayList();

	/**
	 * Creates a new DBElementTree with the given head node.
	 *
	 * @param headNode the head node to use.  This can not be null.
	 */
	public DBElementTree(HeadTreeNode headNode) {
		init(headNode);
		initJTree();
	}

	/**
	 * Creates a new DBElementTree with a default head tree node.
	 */
	public DBElementTree() {
		init(new HeadTreeNode());
		initJTree();
	}

	private void initJTree() {
		getSelectionModel().setSelectionMode(DEFAULT_SELECTION_MODE);

		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		// A null icon removes the leaf, closed and open icons, so only the node text is drawn.
		Icon icon = null;

		renderer.setLeafIcon(icon);
		renderer.setClosedIcon(icon);
		renderer.setOpenIcon(icon);

		setCellRenderer(renderer);
		// The root is hidden, but root handles are shown so the first level can still be expanded.
		setRootVisible(false);
		setShowsRootHandles(true);
	}

	private void init(HeadTreeNode node) {
		if(node == null) {
			throw new IllegalArgumentException("DBElementTree: init: head node can not be null.");
		}
		// The first call installs the model. Later calls replace only its root, which fires a
		// structure change.
		if(myTreeModel == null) {
			myTreeModel = new DBElementTreeModel(node);
			setModel(myTreeModel);
		} else {
			myTreeModel.setHeadTreeNode(node);
		}
	}

	/**
	 * Returns the DBElementListModel of this tree.  This model contains all
	 * leaf elements of this component.
	 *
	 * @return the leaf element list model
	 */
	public ListModel getListModel() {
		return myListModel;
	}

	/**
	 * Expands the tree display to one level beneath the root.
	 */
	public void expandOneLevel() {
		// Any failure while expanding is ignored; this only affects the display.
		try {
			HeadTreeNode root = (HeadTreeNode)myTreeModel.getRoot();
			List path = new ArrayList();
			path.add(root);

			// Expands the root and its first child only. With no children, only the root path is
			// expanded.
			if(root.getChildCount() > 0) path.add(root.getChildAt(0));

			TreePath treePath = new TreePath(path.toArray());
			expandPath(treePath);
			repaint();
		} catch(Exception e) {}
	}

	/**
	 * Updates internal HeadTreeNode with the new properties List. Updates the
	 * display with the new structure.  All of the data stored in the tree will
	 * be kept, appearance will only be changed.
	 *
	 * @param properties List of Property's to use for the next level of nodes.
	 * This can not be null.  If this list is the same as the current property
	 * list then nothing will be done.
	 */
	public void setHeadTreeNode(List properties) {
		if(mySortProperties != null && mySortProperties.equals(properties)) return;
		// Cleared before the rebuild and refilled only after add succeeds. A failed rebuild
		// therefore leaves it empty, and the next call with the same list is not skipped.
		mySortProperties.clear();

		init(HeadTreeNode.getInstance(properties));

		// The current elements are copied out and added again under the new head node.
		List temp = new ArrayList(myItems);
		myItems.clear();
		myListModel.fireContentsChanged();

		try {
			add(temp);
			expandOneLevel();
			mySortProperties.addAll(properties);
		} catch(RuntimeException e) {
			e.printStackTrace();
			myItems.clear();
			myItems.addAll(temp);
			myListModel.fireContentsChanged();
			expandOneLevel();

			throw e;
		}
	}

	/**
	 * Adds the given DBElement's to the display and underlying model and list of
	 * elements.
	 *
	 * @param list list of DBElement's to add.  This can be null or empty.  This
	 * list and internal elements will not be affected.
	 */
	public void add(List list) {
		if(list == null || list.size() == 0) return;
		myTreeModel.add(list);
		expandOneLevel();
		// The list is rebuilt from the tree's leaves rather than appended to, so it matches the
		// tree and is sorted.
		reSyncItems();
	}

	/**
	 * Adds the given DBElement to the display and underlying model and list of
	 * elements.
	 *
	 * @param element DBElement to add.  This can be null.
	 */
	public void add(DBElement element) {
		if(element == null) return;
		// Elements already present are skipped. The element is appended without sorting, so the
		// list stays unsorted until the next reSyncItems.
		if(!myItems.contains(element)) {
			//Don't need to update entire model as in remove events.
			//the model will take care of it.
			myTreeModel.add(element);
			expandOneLevel();
			myItems.add(element);
			myListModel.fireContentsChanged();
		}
	}

	/**
	 * Removes the given list of elements from the display and underlying model
	 * and list of elements.
	 *
	 * @param list the elements to remove.  This can be null or empty.  This list
	 * and internal elements will not be affected.
	 */
	private void remove(List list) {
		if(list == null || list.size() == 0) return;

		Iterator itr = list.iterator();

		while(itr.hasNext()) {
			DBElement element = (DBElement)itr.next();
			myTreeModel.remove(element);
		}
		expandOneLevel();
		reSyncItems();
	}

	/**
	 * Removes the given node from the tree.
	 *
	 * @param obj the node to remove.  This may either be a HeadTreeNode,
	 * PropertyTreeNode, ValueTreeNode, instance of the DBElement type, or
	 * instance of one of the leaf DBElement types
	 *
	 * @throws IllegalArgumentException if the obj is not one of the above types.
	 */
	public void remove(Object obj) {
		if(obj instanceof HeadTreeNode) {
			if(obj != myTreeModel.getRoot()) {
				throw new IllegalArgumentException("DBElementTree: remove: given head node does not" +
						" match this tree.");
			}
			// Only this tree's own root is accepted. Removing it clears every element but keeps
			// the root.
			myTreeModel.removeAll();
		} else if(obj instanceof PropertyTreeNode) {
			((PropertyTreeNode)obj).removeAll();
		} else if(obj instanceof ValueTreeNode) {
			((ValueTreeNode)obj).removeAll();
		} else if(obj instanceof DBElement) {
			myTreeModel.remove((DBElement)obj);
		} else {
			// A null obj falls through to here and fails on getClass with a NullPointerException.
			throw new IllegalArgumentException("DBElementTree: remove: unknown type of object to " +
					"remove: " + obj.getClass().getName());
		}

		// The leaf list is rebuilt from the tree whatever kind of node was removed.
		expandOneLevel();
		reSyncItems();
	}

	/**
	 * Updates this component to contain the elemnent's in list.  The name
	 * argument is not used.
	 *
	 * @param list the new list of DBElement's.  This list and its internal
	 * elements will not be altered.
	 * @param name unused.
	 */
	public void update(List list, String name) {
		myItems.clear();
		myTreeModel.removeAll();
		myTreeModel.add(list);
		expandOneLevel();
		reSyncItems();
	}

	/**
	 * Returns the head node in use.
	 *
	 * @return the HeadTreeNode.
	 */
	public HeadTreeNode getHeadTreeNode() {
		return (HeadTreeNode)myTreeModel.getRoot();
	}

	/**
	 * Removes all of the DBElement's from this component.
	 */
	public void clearItems() {
		myItems.clear();
		myTreeModel.removeAll();
		myListModel.fireContentsChanged();
		expandOneLevel();
	}

	/**
	 * Rebuilds myItems from the tree's current leaves and sorts them. This is the step that brings
	 * the list back in line with the tree.
	 */
	public void reSyncItems() {
		myItems.clear();
		myItems.addAll(myTreeModel.getLeafNodes());
		Collections.sort(myItems);
		myListModel.fireContentsChanged();
	}

	/**
	 * Returns this components elements in a new list.  These elements are in sync
	 * with the elements in the ListModel returned by getListModel(), updated when
	 * needed to be accurate.
	 *
	 * @return a list with a copy of the elements.
	 */
	public List getItems() {
		return new ArrayList(myItems);
	}

	/**
	 * Gets the number of elements in the display.
	 */
	public int getNumItems() {
		return myItems.size();
	}

	/**
	 * Returns true if there are no elements in this component.
	 */
	public boolean isEmpty() {
		return myItems.isEmpty();
	}

	/**
	 * A view over myItems that holds no copy, so every change to myItems must be followed by
	 * fireContentsChanged.
	 */
	class DBElementListModel extends AbstractListModel {
		public int getSize() {
			return myItems.size();
		}

		public Object getElementAt(int i) {
			return myItems.get(i);
		}

		public void fireContentsChanged() {
			// Reports the whole list as changed. For an empty list the range is 0 to -1.
			fireContentsChanged(this, 0, getSize() - 1);
		}
	}
}
