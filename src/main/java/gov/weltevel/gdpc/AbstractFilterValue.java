/*
 * Base for filter values that binds each value to a Property, throwing IllegalStateException when
 * that property is null.
 */
package gov.weltevel.gdpc;

public abstract class AbstractFilterValue implements FilterValue {
    
    private static final long serialVersionUID = 813L;
    
    protected final Property myProperty;

    public AbstractFilterValue(Property property) {
        if (property == null) {
            throw new IllegalStateException("AbstractFilterValue: init: property can not be null.");
        }
        myProperty = property;
    }


    public Property getProperty() {
        return myProperty;
    }
}
