/*
 * Builds the filter area of an element panel: a row of property check boxes on top and, below it,
 * one value list per checked property. addDistinctProperty and removeDistinctProperty keep myLists
 * and myListsPanel in step. Each of them then regroups every tree by the properties in myLists
 * order. addSelectedValues later copies the current selections of all lists into a filter, so it
 * reflects whatever is checked and selected at the moment it is called.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.AbstractFilter;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.gui.DBElementTree;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The filter part of a DBElementPanel: a PropertyCheckBox for each property of its element type.
 * A checked property shows a PropertyLabeledList of its distinct values, and the panel's trees
 * group by the checked properties, in the order they were checked.
 */
public class FilterValuesPanel extends JPanel {

    private final Browser myBrowser;
    /** The trees that group by the checked properties. */
    private final DBElementTree[] myTrees;
    private final JPanel myListsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /** The PropertyLabeledList of each checked property, in the order checked. */
    private final List myLists = new ArrayList();

    public FilterValuesPanel(Browser browser, Property[] properties, DBElementTree[] trees) {
        super(new BorderLayout());
        myBrowser = browser;
        myTrees = trees;

        JPanel checkBoxes = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (int i = 0; i < properties.length; i++) {
            checkBoxes.add(new PropertyCheckBox(this, properties[i], browser));
        }
        add(checkBoxes, BorderLayout.NORTH);
        add(myListsPanel, BorderLayout.CENTER);
    }

    /**
     * Shows the distinct values of the property, as the gateway gives them, and groups the trees
     * by it too.
     */
    public void addDistinctProperty(Property property) {
        // Asks the gateway for the distinct values of only this one property. They are copied into
        // a Vector for the list, so each check asks the gateway afresh.
        List values = myBrowser.getGateway().getDistinctProperties(new Property[] {property})
            .getValues(property);
        PropertyLabeledList list = new PropertyLabeledList(property, new Vector(values));
        // Appending keeps myLists in check order, and groupTrees uses that order as the nesting
        // order.
        myLists.add(list);
        myListsPanel.add(list);
        groupTrees();
    }

    /**
     * Removes the values of the property and regroups the trees without it.
     */
    public void removeDistinctProperty(Property property) {
        // The iterator's remove is used so that the list can shrink during the loop. Every list
        // for the property is removed, not only the first.
        for (Iterator itr = myLists.iterator(); itr.hasNext();) {
            PropertyLabeledList list = (PropertyLabeledList) itr.next();
            if (list.getProperty().equals(property)) {
                itr.remove();
                myListsPanel.remove(list);
            }
        }
        // Redraws the area after the removal, so the removed list no longer shows.
        myListsPanel.repaint();
        groupTrees();
    }

    /**
     * Adds a FilterSingleValue to the filter for each selected value. With nothing selected the
     * filter is left empty, which matches every element.
     */
    public void addSelectedValues(AbstractFilter filter) {
        // Values of every checked property go into the one filter. How values of different
        // properties combine is left to AbstractFilter.
        for (Iterator itr = myLists.iterator(); itr.hasNext();) {
            PropertyLabeledList list = (PropertyLabeledList) itr.next();
            Object[] values = list.getSelectedValues();
            for (int i = 0; i < values.length; i++) {
                filter.addValue(new FilterSingleValue(list.getProperty(), values[i]));
            }
        }
    }

    /** Groups every tree by the checked properties, outermost first. */
    private void groupTrees() {
        // Example: checking A and then B gives [A, B], so the trees group by A first and by B
        // within it. With nothing checked the list is empty.
        List properties = new ArrayList();
        for (Iterator itr = myLists.iterator(); itr.hasNext();) {
            properties.add(((PropertyLabeledList) itr.next()).getProperty());
        }
        for (int i = 0; i < myTrees.length; i++) {
            // Every tree gets the same list of properties.
            myTrees[i].setHeadTreeNode(properties);
        }
    }
}
