package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Values are kept by FilterValueType, then by Property, then as a list in insertion order. matches
 * ANDs across properties and ORs across the values of one property.
 */
public abstract class AbstractFilter implements Filter {
    
    private static final long serialVersionUID = 813L;

    /**
     * A HashMap gives no order for types or properties. myProperties keeps the insertion order of
     * properties with no duplicates.
     */
    private final Map myValues = new HashMap(4);
    private final List myProperties = new ArrayList();

    protected AbstractFilter() {}

    
    /**
     * Removes the property from every type. An inner map that becomes empty is kept, so
     * getDefinedTypes can still list a type that has no values.
     */
    public void resetProperty(Property property) {
        FilterValueType[] types = getDefinedTypes();
        int n = types.length;
        for (int i=0;i<n;i++) {
            HashMap propertyHash = (HashMap) myValues.get(types[i]);
            if (propertyHash != null) {
                propertyHash.remove(property);
            }
        }

        myProperties.remove(property);
    }

        
    /** Add the given FilterValue to the properties for this Filter. */
    public void addValue(FilterValue value) {
        Property property = value.getProperty();
        FilterValueType type = value.getType();
        HashMap propertyHash = (HashMap) myValues.get(type);
        if (propertyHash == null) {
            propertyHash = new HashMap();
            myValues.put(type,propertyHash);
        }

        ArrayList valueList = (ArrayList) propertyHash.get(property);
        if (valueList == null) {
            valueList = new ArrayList();
            propertyHash.put(property,valueList);
        }

        valueList.add(value);

        if (!myProperties.contains(property)) {
            myProperties.add(property);
        }
    }


    /** Get the properties defined by FilterValue's of the given type for
        this Filter.
    */    
    public Property[] getDefinedProperties(FilterValueType type) {
        HashMap propertyHash = (HashMap) myValues.get(type);
        if (propertyHash == null) {
            return new Property[0];
        } else {
            // The order follows the HashMap keys, not the order the values were added.
            Property[] result = new Property[propertyHash.size()];
            return (Property[]) propertyHash.keySet().toArray(result);
        }
    }

    
    /** Get the properties defined in this Filter.
     */
    public Property[] getDefinedProperties() {
        Property[] result = new Property[myProperties.size()];
        return (Property[]) myProperties.toArray(result);
    }

    
    
    /** Get all the value's for the given property AND type.
     */
    public FilterValue[] getValues(Property property, FilterValueType type) {
        HashMap propertyHash = (HashMap) myValues.get(type);
        if (propertyHash == null) {
            return new FilterValue[0];
        } else {
            ArrayList valueList = (ArrayList) propertyHash.get(property);
            if (valueList == null) {
                return new FilterValue[0];
            } else {
                FilterValue[] result = new FilterValue[valueList.size()];
                return (FilterValue[]) valueList.toArray(result);
            }
        }
    }

    
    /** Get all the values of the given type.
     */
    public FilterValue[] getValues(FilterValueType type) {
        HashMap propertyHash = (HashMap) myValues.get(type);
        if (propertyHash == null) {
            return new FilterValue[0];
        } else {
            List fullList = new ArrayList();
            Collection values = propertyHash.values();
            Iterator itr = values.iterator();
            while (itr.hasNext()) {
                fullList.addAll((Collection) itr.next());
            }
            FilterValue[] result = new FilterValue[fullList.size()];
            return (FilterValue[]) fullList.toArray(result);
        }
    }
    
    /** Get all the value's for the given property that have been defined in this Filter.
     */
    public FilterValue[] getValues(Property property) {
        
        List fullList = new ArrayList();
        Collection values = myValues.values();

        Iterator itr = values.iterator();
        while (itr.hasNext()) {
            Map propertyHash = (Map) itr.next();
            ArrayList valueList = (ArrayList) propertyHash.get(property);
            if (valueList != null) {
                fullList.addAll(valueList);
            }
        }
        FilterValue[] result = new FilterValue[fullList.size()];
        return (FilterValue[]) fullList.toArray(result);
    }

        
    /** Get the FilterValueType's of the FilterValue's defined for this Filter.
     */
    public FilterValueType[] getDefinedTypes() {
        FilterValueType[] result = new FilterValueType[myValues.size()];
        return (FilterValueType[]) myValues.keySet().toArray(result);
    }

    
    /** Determines if the given properties provide a match to this Filter.
     */
    public boolean matches(Map properties) {

        int numProps = myProperties.size();
        boolean matched = true;
        for (int i = 0;i < numProps;i++) {
            FilterValue[] filterValues = 
                getValues((Property) myProperties.get(i));
            if (filterValues.length != 0) {
                matched = false;
                for (int k = 0;k < filterValues.length; k++) {
                    if (filterValues[k].matches(properties)) {
                        matched = true;
                        break;
                    }
                }            

                // properties for the current filter value did not match, no
                // point in checking any others--return.
                if (!matched) {
                    return matched;
                }
            } else {
                // A property with no values does not restrict the match.
                matched = true;
            }
        }
        
        return matched;
    }
    

    /**
     * Simple class name. For example "gov.weltevel.gdpc.TaxonFilter" gives "TaxonFilter". A name with
     * no '.' gives index 0 and is returned whole.
     */
    public String getType() {
	String type = getClass().getName();
	int place = type.lastIndexOf('.') + 1;
	return type.substring(place);
    }
    
    /** Lists each defined property followed by its values.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        Property[] props = getDefinedProperties();
        for (int i=0;i < props.length;i++) {
            result.append(props[i]);
            result.append(":\n");
            FilterValue[] values = getValues(props[i]);
            for (int j=0;j < values.length;j++) {
                result.append(values[j]);
                result.append("\n");
            }
            result.append("\n");
        }
        return result.toString();
    }

    
}
