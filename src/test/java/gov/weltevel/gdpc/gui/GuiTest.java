/*
 * Tests that DBElementTree groups taxa under property and value nodes and flattens them again, and
 * that GenericList reorders and removes its items.
 */
package gov.weltevel.gdpc.gui;

import static gov.weltevel.gdpc.CoreTest.taxon;
import static org.junit.Assert.assertEquals;

import gov.weltevel.gdpc.PropertyTreeNode;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.ValueTreeNode;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The element tree's grouping and the generic list's moves.
 */
public class GuiTest {

    @Test
    public void treeGroupsLeavesByProperties() {
        DBElementTree tree = new DBElementTree();
        // Added as c, b, a; the checks below show leaves and items come back sorted by name.
        tree.add(Arrays.asList(new Taxon[] {taxon(11, "c", "Wild"), taxon(12, "b", "Hybrid"),
                                             taxon(13, "a", "Wild")}));
        // Grouping by germplasm type puts one property node under the head, one value node per
        // type under it, and the taxa below those.
        tree.setHeadTreeNode(Arrays.asList(new Object[] {TaxonProperty.GERMPLASM_TYPE}));

        PropertyTreeNode type = (PropertyTreeNode) tree.getHeadTreeNode().getChildAt(0);
        assertEquals("Germplasm Type", type.toString());
        ValueTreeNode wild = (ValueTreeNode) type.getChildAt(0);
        assertEquals("Wild", wild.toString());
        assertEquals("[a, c]", wild.getLeafNodes().toString());

        // An empty property list flattens the tree, so all three taxa are items again.
        tree.setHeadTreeNode(new ArrayList());
        assertEquals("[a, b, c]", tree.getItems().toString());

        tree.setHeadTreeNode(Arrays.asList(new Object[] {TaxonProperty.GERMPLASM_TYPE}));
        type = (PropertyTreeNode) tree.getHeadTreeNode().getChildAt(0);
        // Removing a value node drops its leaves from the items and the node from its parent,
        // leaving one value node.
        tree.remove(type.getChildAt(0));
        assertEquals("[b]", tree.getItems().toString());
        assertEquals(1, type.getChildCount());
    }

    @Test
    public void genericListMovesAndRemovesSelected() {
        GenericList list = new GenericList(new Object[] {"a", "b", "c"});
        // moveUp(2) swaps the items at 2 and 1, and moveDown(0) then swaps 0 and 1, so [a, b, c]
        // becomes [a, c, b] and then [c, a, b].
        list.moveUp(2);
        assertEquals("[a, c, b]", list.getItems().toString());
        list.moveDown(0);
        assertEquals("[c, a, b]", list.getItems().toString());
        // Removing indices 0 and 2 of [c, a, b] leaves only a.
        list.setSelectedIndices(new int[] {0, 2});
        list.removeSelectedElements();
        assertEquals("[a]", list.getItems().toString());
    }
}
