package gov.weltevel.gdpc.gui;

import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.HeadTreeNode;
import gov.weltevel.gdpc.PropertyTreeNode;
import gov.weltevel.gdpc.ValueTreeNode;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * <P>
 * Model with Head, PropertyTreeNode's, and ValueTreeNode's acting as interior
 * nodes and DBElement's as the leave nodes.  The tree is constructed in a
 * descending fashion between the root and leaves.
 */

public class DBElementTreeModel implements TreeModel {
	/**
	 * Never null after construction, because setHeadTreeNode replaces null with a new
	 * HeadTreeNode.
	 */
	private HeadTreeNode myRootNode = null;
	/**
	 * Duplicates and nulls are kept. Each entry receives every event, and a null entry fails when
	 * an event is fired.
	 */
	private final Vector myListeners = new Vector();

	/**
	 * Creates a new DBElementTreeModel with the head tree node given.
	 *
	 * @param headNode the head tree node.  If this is null a new HeadTreeNode
	 * will be used.
	 */
	public DBElementTreeModel(HeadTreeNode headNode) {
		setHeadTreeNode(headNode);
	}

	/**
	 * Creates a new empty DBElementTreeModel.  A new default HeadTreeNode will
	 * be set to be the root node.
	 */
	public DBElementTreeModel() {
		setHeadTreeNode(null);
	}

	/**
	 * Sets the root node of this TreeModel to the given HeadTreeNode.  If the
	 * given node is null then a new HeadTreeNode will be set in its place.
	 *
	 * @param headNode the new root node.  This can be null, in this case it will
	 * create a new HeadTreeNode.
	 */
	public void setHeadTreeNode(HeadTreeNode headNode) {
		if(headNode == null) {
			myRootNode = new HeadTreeNode();
		} else {
			myRootNode = headNode;
		}

		// Fired after the swap so listeners read the new root. During construction there are no
		// listeners yet.
		fireTreeStructureChanged();
	}

	/**
	 * Adds the given TreeModelListener to this TreeModel.  Duplicates can be
	 * added and will then be repeatedly notified of events.
	 *
	 * @param l the listener to add.  This can be null but if it is null then it
	 * will cause an error when firing a TreeModelEvent to the listeners.
	 */
	public void addTreeModelListener(TreeModelListener l) {
		myListeners.addElement(l);
	}

	/**
	 * Gets the child node at the specified index.
	 *
	 * @param parent the parent node.  This is to be either a HeadTreeNode,
	 * PropertyTreeNode, or ValueTreeNode
	 * @param index index of the child.
	 *
	 * @throws IllegalArgumentException if the parent is not one of the following:
	 * {HeadTreeNode, PropertyTreeNode, ValueTreeNode}.
	 */
	public Object getChild(Object parent, int index)
	                throws IndexOutOfBoundsException {
		// Any other parent, including null, ends in the IllegalArgumentException below.
		if(parent instanceof HeadTreeNode) {
			HeadTreeNode current = (HeadTreeNode)parent;
			return current.getChildAt(index);
		}

		if(parent instanceof PropertyTreeNode) {
			PropertyTreeNode current = (PropertyTreeNode)parent;
			return current.getChildAt(index);
		}

		if(parent instanceof ValueTreeNode) {
			ValueTreeNode current = (ValueTreeNode)parent;
			return current.getChildAt(index);
		}

		throw new IllegalArgumentException("DBElementTreeModel: getChild: parent " +
				"must be instance of HeadTreeNode, PropertyTreeNode or " +
		"ValueTreeNode.");
	}

	/**
	 * Gets the number of children of the given parent node.  This is to be one
	 * of the internal node types, HeadTree, PropertyTree, or ValueTree.
	 *
	 * @param parent the parent node to query number of children of.  This can
	 * not be null.
	 *
	 * @throws IllegalArgumentException if parent is not of the following types:
	 * {HeadTree, PropertyTree, ValueTree}.
	 * @throws NullPointerException if parent is null.
	 */
	public int getChildCount(Object parent) {
		// A null parent passes every check and fails on getClass in the message, giving a
		// NullPointerException.
		if(parent instanceof HeadTreeNode) {
			HeadTreeNode current = (HeadTreeNode)parent;
			return current.getChildCount();
		}

		if(parent instanceof PropertyTreeNode) {
			PropertyTreeNode current = (PropertyTreeNode)parent;
			return current.getChildCount();
		}

		if(parent instanceof ValueTreeNode) {
			ValueTreeNode current = (ValueTreeNode)parent;
			return current.getChildCount();
		}

		throw new IllegalArgumentException("DBElementTreeModel: getChildCount: " +
				"parent must be instance of HeadTreeNode, PropertyTreeNode or ValueTreeNode." +
				"  actual class: " + parent.getClass().getName());
	}

	/**
	 * Gets the index of the given child of the parent node.
	 *
	 * @param parent the parent node. This is to be either a HeadTreeNode,
	 * PropertyTreeNode, or ValueTreeNode.
	 * @param child child to find.
	 *
	 * @return the index of the child as given by the parent node.
	 *
	 * @throws IllegalArgumentException if parent is not one of the following:
	 * {HeadTreeNode, PropertyTreeNode, ValueTreeNode}.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		if(parent instanceof HeadTreeNode) {
			HeadTreeNode current = (HeadTreeNode)parent;
			return current.getIndexOfChild(child);
		}

		if(parent instanceof PropertyTreeNode) {
			PropertyTreeNode current = (PropertyTreeNode)parent;
			return current.getIndexOfChild(child);
		}

		if(parent instanceof ValueTreeNode) {
			ValueTreeNode current = (ValueTreeNode)parent;
			return current.getIndexOfChild(child);
		}

		throw new IllegalArgumentException("DBElementTreeModel: getIndexOfChild: " +
		"parent must be instance of PropertyTreeNode or ValueTreeNode.");
	}

	/**
	 * Gets this TreeModels root node.
	 *
	 * @return the HeadTreeNode of this model.
	 */
	public Object getRoot() {
		return myRootNode;
	}

	/**
	 * Checks whether the given node is a leaf node.  A leaf is determined to be
	 * of any instance not {HeadTreeNode, PropertyTreeNode, ValueTreeNode}.
	 *
	 * @return true if the node is of a leaf type {DBElement} or a null node.
	 * False if the node is not a leaf ie {HeadTreeNode, PropertyTreeNode,
	 * ValueTreeNode}.
	 */
	public boolean isLeaf(Object node) {
		// Anything that is not one of the three interior node types, including null, counts as a
		// leaf.
		if(node instanceof PropertyTreeNode ||
				node instanceof ValueTreeNode ||
				node instanceof HeadTreeNode) return false;
		return true;
	}

	public List getLeafNodes() {
		// Delegated to the root node. DBElementTree sorts the result itself.
		return myRootNode.getLeafNodes();
	}

	/**
	 * Removes the listener from the set of listeners.
	 *
	 * @param l the listener to remove.  If the listener is null or is not one of
	 * the added listeners, this does nothing.
	 */
	public void removeTreeModelListener(TreeModelListener l) {
		myListeners.removeElement(l);
	}

	/**
	 * Does nothing.  Not allowing modifications to the DBElementTreeModel.
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {}

	/**
	 * Adds the element to the end of the tree and notifies listeners that the
	 * tree structure changed.
	 *
	 * @param element the element to insert.
	 */
	public void add(DBElement element) {
		// Every change fires a whole-structure event rather than insert or remove events, so
		// listeners re-read the tree from the root.
		myRootNode.add(element, -1);
		fireTreeStructureChanged();
	}

	/**
	 * Adds the elements, in list order, to the end of the tree.
	 *
	 * @param list the elements to add.
	 */
	public void add(List list) {
		myRootNode.add(list);
		fireTreeStructureChanged();
	}

	/**
	 * Notifies listeners that a major change has occured to the tree.
	 */
	public void fireTreeStructureChanged() {
		Iterator itr = myListeners.iterator();
		// The path holds only the root, which marks the whole tree as changed. One event object is
		// shared by all listeners.
		TreeModelEvent e = new TreeModelEvent(this, new Object[]{myRootNode});

		while(itr.hasNext()) {
			TreeModelListener current = (TreeModelListener)itr.next();
			current.treeStructureChanged(e);
		}
	}

	private void fireTreeNodesRemoved(TreeModelEvent e) {
		// A null event is ignored, so addNotify and removeNotify may be passed null.
		if(e == null) return;

		Iterator itr = myListeners.iterator();
		while(itr.hasNext()) {
			TreeModelListener current = (TreeModelListener)itr.next();
			current.treeNodesRemoved(e);
		}
	}

	private void fireTreeNodesInserted(TreeModelEvent e) {
		if(e == null) return;

		Iterator itr = myListeners.iterator();
		while(itr.hasNext()) {
			TreeModelListener current = (TreeModelListener)itr.next();
			current.treeNodesInserted(e);
		}
	}

	/**
	 * Removes the given element from this tree model if it is present and
	 * notifies listeners that the tree structure changed.
	 *
	 * @param element the element to remove.
	 *
	 * @return true if the element was removed, false if the element was not
	 * present in this tree.
	 */
	public boolean remove(DBElement element) {
		boolean result = myRootNode.remove(element);
		// Fired even when nothing was removed.
		fireTreeStructureChanged();
		return result;
	}

	/**
	 * Removes all nodes from this tree model.  After which this model will only
	 * contain the root node.
	 */
	public void removeAll() {
		myRootNode.removeAll();
		fireTreeStructureChanged();
	}

	/**
	 * Forwards node events built elsewhere. removeAllNotify sends a full structure change instead.
	 */
	public void addNotify(TreeModelEvent event) {
		fireTreeNodesInserted(event);
	}

	public void removeNotify(TreeModelEvent event) {
		fireTreeNodesRemoved(event);
	}

	public void removeAllNotify() {
		fireTreeStructureChanged();
	}
}
