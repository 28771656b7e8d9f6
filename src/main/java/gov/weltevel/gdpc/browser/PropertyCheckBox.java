/*
 * Pairs a check box with one Property and keeps a FilterValuesPanel's set of distinct properties
 * in step with it: checking the box adds the property to the panel, and unchecking removes it. The
 * box registers itself as its own item listener, so each state change reaches the panel without
 * outside wiring.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.Property;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class PropertyCheckBox extends JCheckBox
implements ItemListener {

    private final FilterValuesPanel myPanel;
    private final Property myProperty;
    private final Browser myBrowser;

    public PropertyCheckBox(FilterValuesPanel panel, Property property, Browser browser) {
        super(property.toString());

        if (panel == null) {
            throw new IllegalArgumentException(
                    "PropertyCheckBox: init: panel can not be null.");
        }
        if (property == null) {
            throw new IllegalArgumentException(
                    "PropertyCheckBox: init: property can not be null.");
        }
        myPanel = panel;
        myProperty = property;
        myBrowser = browser;

        this.addItemListener(this);
    }

    /**
     * Same as the other constructor, except that the box shows the given label instead of the
     * property's text.
     */
    public PropertyCheckBox(FilterValuesPanel panel, String label, Property property, Browser browser) {
        super(label);

        if (panel == null) {
            throw new IllegalArgumentException(
                    "PropertyCheckBox: init: panel can not be null.");
        }
        if (property == null) {
            throw new IllegalArgumentException(
                    "PropertyCheckBox: init: property can not be null.");
        }
        myPanel = panel;
        myProperty = property;
        myBrowser = browser;

        this.addItemListener(this);
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.DESELECTED) {
            //remove from panel
            myPanel.removeDistinctProperty(myProperty);
        }
        else if (e.getStateChange() == ItemEvent.SELECTED) {
            //add to panel
            myPanel.addDistinctProperty(myProperty);
        }
        // Runs after either branch so that the panel is laid out again after the add or remove.
        myPanel.revalidate();
    }
}
