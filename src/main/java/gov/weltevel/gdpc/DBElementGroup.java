/*
 * Declares the read operations every group of DBElement's offers: positional access, iteration,
 * filtering into a list and collecting distinct property values.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered group of DBElement's.
 */
public interface DBElementGroup extends Serializable {

    public int size();

    /**
     * Positions run from 0 to size() - 1.
     */
    public Object get(int index);

    /** Position of the element in get's order, or -1. */
    public int indexOf(Object element);

    public Iterator iterator();

    /** The elements that match the filter, in this group's order. */
    public List getDBElementGroup(Filter filter);

    public DistinctPropertyValues getDistinctProperties(Property[] properties);
}
