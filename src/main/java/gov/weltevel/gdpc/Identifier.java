/*
 * Keeps an element id as text so that ids from numbers and from strings compare alike; equals and
 * hashCode both use that text, so an Identifier works as a map key.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;

/**
 * Immutable id of a DBElement within its data source. The id is kept as text, so an Identifier
 * built from the int 7, the Integer 7 or the String "7" are all equal.
 */
public final class Identifier implements Serializable {

    private static final long serialVersionUID = 813L;

    private final String myId;

    public Identifier(int id) {
        // The int becomes decimal text, so 7 gives "7", while the String "07" stays a different
        // id.
        this(String.valueOf(id));
    }

    public Identifier(String id) {
        if (id == null) {
            throw new IllegalArgumentException("Identifier: init: id can not be null.");
        }
        myId = id;
    }

    /**
     * Hints are numbered from 1, as JDBC numbers columns. An Identifier holds one hint, its id.
     */
    public Object getHint(int index) {
        // Only index 1 is accepted; 0, 2 or any other index throws.
        if (index != 1) {
            throw new IndexOutOfBoundsException("Identifier: getHint: no hint: " + index);
        }
        return myId;
    }

    public boolean equals(Object obj) {
        return (obj instanceof Identifier) && ((Identifier) obj).myId.equals(myId);
    }

    public int hashCode() {
        return myId.hashCode();
    }

    /** The raw id. */
    public String toString() {
        return myId;
    }
}
