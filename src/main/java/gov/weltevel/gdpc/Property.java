/*
 * Base for the keys of DBElement property maps; a key's identity rests on its class and index,
 * never on its name.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;

/**
 * A named property of a DBElement. Each subclass holds its properties as singleton constants whose
 * indices run from 0 to n-1 within that subclass. Two properties are equal when they are of the
 * same class and have the same index, so a property read back from a serialized file still finds
 * its value.
 */
public abstract class Property implements Serializable {

    private static final long serialVersionUID = 813L;

    private final String myName;
    private final int myIndex;

    protected Property(String name, int index) {
        myName = name;
        myIndex = index;
    }

    /** Position of this property within its class, starting at 0. */
    public int getIndex() {
        return myIndex;
    }

    public boolean equals(Object obj) {
        // LocusProperty.ID and LocalityProperty.ID both have index 0 yet are not equal, because
        // their classes differ.
        return (obj != null) && (obj.getClass() == getClass())
            && (((Property) obj).myIndex == myIndex);
    }

    public int hashCode() {
        // Adding the index to the hash of the class name keeps hashCode consistent with equals.
        return getClass().getName().hashCode() + myIndex;
    }

    /** The display name. */
    public String toString() {
        return myName;
    }
}
