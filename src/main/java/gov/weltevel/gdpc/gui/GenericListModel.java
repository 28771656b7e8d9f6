/*
 * A Swing list model that adds an iterator and bulk adds from an array or a List, each item added
 * in order.
 */
package gov.weltevel.gdpc.gui;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * The list model of GenericList, with bulk adds and an iterator.
 */
public class GenericListModel extends DefaultListModel {

    /** An iterator over a copy of the elements. */
    public Iterator iterator() {
        // Collections.list copies the enumeration into a new list, so changing the model while
        // iterating does not disturb the loop, and removing through the iterator leaves the model
        // unchanged.
        return Collections.list(elements()).iterator();
    }

    /** Adds the items in order; a null array adds nothing. */
    public void addElements(Object[] items) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            addElement(items[i]);
        }
    }

    /**
     * A null List throws a NullPointerException here, unlike a null array, which adds nothing.
     */
    public void addElements(List items) {
        addElements(items.toArray());
    }
}
