/*
 * Inner node of the grouping tree for one property; as elements arrive, getChildNode finds or
 * makes the ValueTreeNode for each element's value, so children appear in first-seen order.
 */
package gov.weltevel.gdpc;

import java.util.Iterator;
import java.util.List;

/**
 * Groups the elements below it by their value of one property, with a ValueTreeNode per value.
 */
public class PropertyTreeNode extends AbstractTreeNode {

    private final Property myProperty;

    /**
     * @param properties the property of this node, then those of the levels below.
     */
    PropertyTreeNode(AbstractTreeNode parent, List properties) {
        // The list must be non-empty; its first entry is this node's property, and the rest, a
        // subList view rather than a copy, goes to the levels below.
        super(parent, properties.subList(1, properties.size()));
        myProperty = (Property) properties.get(0);
    }

    AbstractTreeNode getChildNode(DBElement element) {
        Object value = element.getProperty(myProperty);
        for (Iterator itr = myChildren.iterator(); itr.hasNext();) {
            ValueTreeNode child = (ValueTreeNode) itr.next();
            if (child.hasValue(value)) {
                return child;
            }
        }
        // A value with no matching child gets a new node, which carries the remaining properties
        // for the next level down.
        ValueTreeNode result = new ValueTreeNode(this, value, myProperties);
        myChildren.add(result);
        return result;
    }

    public String toString() {
        return myProperty.toString();
    }
}
