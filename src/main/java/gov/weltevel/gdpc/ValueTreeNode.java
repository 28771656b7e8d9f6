/*
 * A tree node that groups the elements sharing one value, and matches a candidate value against
 * it.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * Holds the elements that share one value of its parent's property.
 */
public class ValueTreeNode extends AbstractTreeNode {

    private final Object myValue;

    ValueTreeNode(AbstractTreeNode parent, Object value, List properties) {
        super(parent, properties);
        myValue = value;
    }

    boolean hasValue(Object value) {
        // Null-safe equality: a null value matches only null, and any other value matches by
        // equals.
        return (myValue == null) ? (value == null) : myValue.equals(value);
    }

    public String toString() {
        return String.valueOf(myValue);
    }
}
