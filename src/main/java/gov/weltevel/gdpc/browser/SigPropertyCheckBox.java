/*
 * A check box tied to one Property that asks the Browser to rebuild its table whenever the box is
 * checked or unchecked. It adds itself as its own item listener only after the superclass
 * constructor has run, so an initial checked state set there fires no update.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.Property;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class SigPropertyCheckBox extends JCheckBox implements ItemListener {

    private final Property myProperty;
    private final Browser myBrowser;

    public SigPropertyCheckBox(Property property, Browser browser) {
        super(property.toString());
        if (property == null) {
            throw new IllegalArgumentException(
                    "SigPropertyCheckBox: init: property can not be null.");
        }
        myProperty = property;
        myBrowser = browser;
        addItemListener(this);
    }

    public SigPropertyCheckBox(Property property, Browser browser, boolean checked) {
        super(property.toString(), checked);
        if (property == null) {
            throw new IllegalArgumentException(
                    "SigPropertyCheckBox: init: property can not be null.");
        }
        myProperty = property;
        myBrowser = browser;
        addItemListener(this);
    }

    /**
     * Lets the shown label differ from the property's text. The box starts unchecked.
     */
    public SigPropertyCheckBox(String label, Property property, Browser browser) {
        super(label);
        if (property == null) {
            throw new IllegalArgumentException(
                    "SigPropertyCheckBox: init: property can not be null.");
        }
        myProperty = property;
        myBrowser = browser;
        addItemListener(this);
    }

    public void itemStateChanged(ItemEvent e) {
        // Fires on both checking and unchecking, including changes made through setSelected.
        // Changing several boxes in code therefore updates the table once per changed box.
        myBrowser.updateTable();
    }

    public Property getProperty() {
        return myProperty;
    }
}
