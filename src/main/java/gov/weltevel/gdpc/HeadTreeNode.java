/*
 * Root node of a grouping tree; it keeps the list of grouping properties and hands it to
 * AbstractTreeNode with no parent above it.
 */
package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of a tree of DBElement's. Below it is a PropertyTreeNode for the first grouping property,
 * with a ValueTreeNode for each of its values, then the next property, and so on; the elements
 * are the leaves. With no properties the elements hang under the head.
 */
public class HeadTreeNode extends AbstractTreeNode {

    public HeadTreeNode() {
        this(new ArrayList());
    }

    private HeadTreeNode(List properties) {
        // The null parent is what makes this node the top of the tree.
        super(null, properties);
    }

    /**
     * @param properties List of Property's to group by, outermost first; it is copied.
     */
    public static HeadTreeNode getInstance(List properties) {
        // The copy keeps later changes to the caller's list out of this tree.
        return new HeadTreeNode(new ArrayList(properties));
    }

    public String toString() {
        return "All";
    }
}
