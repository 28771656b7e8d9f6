/*
 * A LabeledList of values for one Property. The first constructor titles the list with the
 * property's text, and the second takes any title and list model. Both keep the Property for
 * getProperty.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.gui.LabeledList;

import java.util.Vector;

import javax.swing.ListModel;

/**
 * A labeled list that contains values for a certain property.
 */
public class PropertyLabeledList extends LabeledList {
    private final Property myProperty;
    
    public PropertyLabeledList(Property property, Vector values) {
        super(property.toString(), values);
        myProperty = property;
    }
    public PropertyLabeledList(String title, ListModel values, Property property) {
        super(title, values);
        myProperty = property;
    }

    public Property getProperty() {
        return myProperty;
    }
}
