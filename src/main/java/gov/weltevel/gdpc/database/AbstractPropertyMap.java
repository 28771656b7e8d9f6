/*
 * Collects the mappings of one data source and turns a filter into an SQL condition. getMappings
 * picks mappings by property class. getSQL walks the filter's defined properties and asks the
 * first mapping of each for its condition, joining the non-empty ones.
 */
package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The DatabaseMapping's of one data source, and the SQL conditions they make from a Filter.
 */
public abstract class AbstractPropertyMap {

    /** In the order added. */
    private final List myMappings = new ArrayList();

    public void addMapping(DatabaseMapping mapping) {
        myMappings.add(mapping);
    }

    /**
     * The mappings whose property is an instance of the class, in the order added.
     */
    public DatabaseMapping[] getMappings(Class propertyClass) {
        List result = new ArrayList();
        for (Iterator itr = myMappings.iterator(); itr.hasNext();) {
            DatabaseMapping current = (DatabaseMapping) itr.next();
            // The check is by instance, so a property of a subclass matches too.
            if (propertyClass.isInstance(current.getProperty())) {
                result.add(current);
            }
        }
        return (DatabaseMapping[]) result.toArray(new DatabaseMapping[result.size()]);
    }

    /**
     * The conditions of the filter's properties joined with " and ": "" when nothing restricts
     * the query, null when a condition can match nothing. A property with no mapping adds no
     * condition.
     */
    public String getSQL(Filter filter, ExtraInfo extraInfo) {
        StringBuffer result = new StringBuffer();
        Property[] properties = filter.getDefinedProperties();
        for (int i = 0; i < properties.length; i++) {
            for (Iterator itr = myMappings.iterator(); itr.hasNext();) {
                DatabaseMapping current = (DatabaseMapping) itr.next();
                if (current.getProperty().equals(properties[i])) {
                    String clause = current.getSQLSubString(filter, extraInfo);
                    // One condition that can match nothing makes the whole conjunction impossible.
                    // Null is therefore returned at once, and later properties are not looked at.
                    if (clause == null) {
                        return null;
                    }
                    // Empty clauses add nothing, so no stray " and " appears. Example: clauses "",
                    // "a in (1)" and "b in (2)" give "a in (1) and b in (2)".
                    if (clause.length() > 0) {
                        if (result.length() > 0) {
                            result.append(" and ");
                        }
                        result.append(clause);
                    }
                    // Only the first mapping of a property is used; any later mapping for the same
                    // property is ignored.
                    break;
                }
            }
        }
        return result.toString();
    }
}
