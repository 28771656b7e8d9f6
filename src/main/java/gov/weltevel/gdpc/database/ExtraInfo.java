/*
 * Stores values keyed by Property, each added once and read back through the Property of a
 * DatabaseMapping.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.Property;

import java.util.HashMap;
import java.util.Map;

/**
Information from the database not directly linked to gdpc data objects
*/

public class ExtraInfo
{
    private final Map myInfoProperty;
    
    public ExtraInfo()
    {
        myInfoProperty = new HashMap();
    }
    
    public void addInfo(Property property, Object info)
    {
        // A property already present is rejected, so replacing a value needs removeInfo first.
        if (myInfoProperty.containsKey(property))
        {
            throw new IllegalStateException("ExtraInfo: addInfo: can not have duplicate properties.");
        }
        else
        {
            myInfoProperty.put(property, info);
        }
    }
    
    public void removeInfo(Property property)
    {
        myInfoProperty.remove(property);
    }
    
    public Object getInfo(DatabaseMapping mapping)
    {
        // Yields null when no value was added for the mapping's property.
        return myInfoProperty.get(mapping.getProperty());
    }
}
