/*
 * Base for factories that build one property's value from a row; it holds only that property.
 */
package gov.weltevel.gdpc.database.jof;

import gov.weltevel.gdpc.Property;

/**
 * A JavaObjectFactory for one property.
 */
public abstract class AbstractJavaObjectFactory implements JavaObjectFactory {

    protected final Property myProperty;

    public AbstractJavaObjectFactory(Property property) {
        myProperty = property;
    }
}
