/*
 * Holds an ordered list of DBElement's for the concrete group classes, built from an array, a
 * collection or other groups, and answers lookups, filtering and distinct-value queries over it. A
 * lookup by data source and id scans the list unless buildIndex has made a hash map keyed the same
 * way as DBElement.getKey, in which case it goes through the map. The index is built once from the
 * list as it stands, so elements put into myElements after buildIndex are not found through it.
 */
package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A list of DBElement's, with an optional index by data source and id.
 */
public abstract class AbstractDBElementGroup implements DBElementGroup {

    private static final long serialVersionUID = 813L;

    /**
     * Elements in insertion order; the reference is final, but the constructors fill its contents.
     */
    protected final List myElements;

    /**
     * Elements by DBElement.buildKey(data source, id); null until buildIndex is called.
     */
    protected Map myIndex = null;

    protected AbstractDBElementGroup() {
        myElements = new ArrayList();
    }

    /** Null slots are skipped. */
    protected AbstractDBElementGroup(DBElement[] elements) {
        this();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i] != null) {
                myElements.add(elements[i]);
            }
        }
    }

    protected AbstractDBElementGroup(Collection elements) {
        // ArrayList copies the collection, so later changes to the caller's collection do not
        // reach this group; unlike the array constructor, this one keeps any nulls in it.
        myElements = new ArrayList(elements);
    }

    /** Joins the groups in order; null slots are skipped. */
    protected AbstractDBElementGroup(DBElementGroup[] groups) {
        this();
        for (int i = 0; i < groups.length; i++) {
            if (groups[i] != null) {
                // Each group's elements keep their order and follow those of the groups before it,
                // so joining [A, B] and [C] makes get(2) return C; duplicates across groups are
                // kept.
                for (Iterator itr = groups[i].iterator(); itr.hasNext();) {
                    myElements.add(itr.next());
                }
            }
        }
    }

    protected void buildIndex() {
        myIndex = new HashMap();
        for (Iterator itr = myElements.iterator(); itr.hasNext();) {
            DBElement current = (DBElement) itr.next();
            // Elements with equal keys overwrite each other here, so the index keeps the last one
            // in list order while the scan in getDBElement finds the first.
            myIndex.put(current.getKey(), current);
        }
    }

    /**
     * The element with the given data source and id, through the index when there is one.
     * Returns null when there is none.
     */
    protected DBElement getDBElement(String dataSource, Identifier id) {
        Object key = DBElement.buildKey(dataSource, id);
        // With an index the answer is one map lookup; without it the loop below compares the key
        // of every element.
        if (myIndex != null) {
            return (DBElement) myIndex.get(key);
        }
        for (Iterator itr = myElements.iterator(); itr.hasNext();) {
            DBElement current = (DBElement) itr.next();
            if (current.getKey().equals(key)) {
                return current;
            }
        }
        return null;
    }

    public int size() {
        return myElements.size();
    }

    public Object get(int index) {
        return myElements.get(index);
    }

    public int indexOf(Object element) {
        return myElements.indexOf(element);
    }

    public Iterator iterator() {
        return myElements.iterator();
    }

    public List getDBElementGroup(Filter filter) {
        List result = new ArrayList();
        for (Iterator itr = myElements.iterator(); itr.hasNext();) {
            DBElement current = (DBElement) itr.next();
            // The filter sees a read-only view of the element's properties, and the result keeps
            // this group's order.
            if (filter.matches(current.getProperties())) {
                result.add(current);
            }
        }
        return result;
    }

    /** Null values are left out. */
    public DistinctPropertyValues getDistinctProperties(Property[] properties) {
        DistinctPropertyValues result = new DistinctPropertyValues();
        for (Iterator itr = myElements.iterator(); itr.hasNext();) {
            DBElement current = (DBElement) itr.next();
            for (int i = 0; i < properties.length; i++) {
                // Every element gives one value per asked property, so n elements and k properties
                // make n times k addValue calls.
                result.addValue(properties[i], current.getProperty(properties[i]));
            }
        }
        return result;
    }
}
