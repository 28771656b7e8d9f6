/*
 * Builds a tree over DBElement's in which interior nodes group elements by their properties and
 * the last level holds the elements themselves. add walks down through getChildNode until a node
 * with no properties is reached and inserts the element there. remove and removeAll prune interior
 * nodes that become empty. getChildNode is where a subclass chooses the child; the version here
 * keeps a single child made from the same property list.
 */
package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Interior node of a tree of DBElement's. Its children are either nodes or, at the last level,
 * the elements themselves.
 */
abstract class AbstractTreeNode {

    /** Child nodes, or DBElement's at the last level. */
    protected final List myChildren = new ArrayList();
    /**
     * Null at the head node; used only by removeAll to unlink this node from its parent.
     */
    private final AbstractTreeNode myParent;

    /** Properties that group the levels below this node; empty at the last level. */
    protected final List myProperties;

    AbstractTreeNode(AbstractTreeNode parent, List properties) {
        myParent = parent;
        myProperties = properties;
    }

    /**
     * The child node that holds the element, made when missing; null at the last level. Here the
     * one child is the node of the next property.
     */
    AbstractTreeNode getChildNode(DBElement element) {
        // An empty property list marks the last level, which holds elements, so add stores the
        // element in this node.
        if (myProperties.isEmpty()) {
            return null;
        }
        // The first call makes the only child, and later calls reuse it whatever the element.
        if (myChildren.isEmpty()) {
            myChildren.add(new PropertyTreeNode(this, myProperties));
        }
        return (AbstractTreeNode) myChildren.get(0);
    }

    public Object getChildAt(int index) {
        return myChildren.get(index);
    }

    public int getChildCount() {
        return myChildren.size();
    }

    public int getIndexOfChild(Object child) {
        return myChildren.indexOf(child);
    }

    /** A new list of the elements below this node. */
    public List getLeafNodes() {
        List result = new ArrayList();
        // Walks depth first, so all elements under one child come before those of the next child.
        for (Iterator itr = myChildren.iterator(); itr.hasNext();) {
            Object child = itr.next();
            if (child instanceof AbstractTreeNode) {
                result.addAll(((AbstractTreeNode) child).getLeafNodes());
            } else {
                result.add(child);
            }
        }
        return result;
    }

    /**
     * Adds the element under the node of its values. An element already there is skipped.
     *
     * @param index position among the elements of its last-level node; -1 appends.
     */
    public void add(DBElement element, int index) {
        AbstractTreeNode child = getChildNode(element);
        if (child != null) {
            child.add(element, index);
        } else if (!myChildren.contains(element)) {
            // Out-of-range positions append: with 3 elements, an index of 7 or -1 becomes 3.
            if ((index < 0) || (index > myChildren.size())) {
                index = myChildren.size();
            }
            myChildren.add(index, element);
        }
    }

    /** Adds the DBElement's in list order. */
    public void add(List elements) {
        for (Iterator itr = elements.iterator(); itr.hasNext();) {
            add((DBElement) itr.next(), -1);
        }
    }

    /**
     * Removes the element; a node left empty is removed too.
     *
     * @return false if the element was not below this node.
     */
    public boolean remove(DBElement element) {
        // A direct child is tried first; only when it is not here does the search go down into
        // child nodes, stopping at the first that held the element.
        if (myChildren.remove(element)) {
            return true;
        }
        for (Iterator itr = myChildren.iterator(); itr.hasNext();) {
            Object child = itr.next();
            if ((child instanceof AbstractTreeNode) && ((AbstractTreeNode) child).remove(element)) {
                // An interior node emptied by the removal is unlinked, so getChildCount and
                // getChildAt no longer see it.
                if (((AbstractTreeNode) child).getChildCount() == 0) {
                    // Removing through the iterator keeps the loop over myChildren from throwing
                    // ConcurrentModificationException.
                    itr.remove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes everything below this node, and this node from its parent; a parent left empty is
     * removed in turn. The head node stays.
     */
    public void removeAll() {
        myChildren.clear();
        if (myParent != null) {
            myParent.myChildren.remove(this);
            // Walks up while each parent is left empty: removing the only child of a node that was
            // itself its parent's only child removes both; the walk ends at the head, whose parent
            // is null.
            if (myParent.myChildren.isEmpty()) {
                myParent.removeAll();
            }
        }
    }
}
