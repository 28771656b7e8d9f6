/*
 * Base for every element read from a data source: it copies its property map, takes out the data
 * source and id that form its key, and defines equality, hashing and ordering from that key and
 * its display text. The key is a two-entry list of data source and id, the same value buildKey
 * gives to AbstractDBElementGroup's index. A static map keyed by class and key lets subclasses
 * share one instance per element through cache and getCachedInstance, both synchronized on the
 * class.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * An element read from a data source: a map of Property to value, with a data source and an id.
 * Two elements are equal when they are of the same class and have the same data source and id.
 * Elements sort by their text, then by data source and id.
 */
public abstract class DBElement implements Serializable, Comparable {

    private static final long serialVersionUID = 813L;

    /** One instance per class, data source and id, kept by cache. */
    private static final Map myInstances = new HashMap();

    private final Map myProperties;
    private final String myDataSource;
    private final Identifier myId;
    private final Property myNameProperty;

    /**
     * Takes the data source, id and display text from the given properties. The id is stored back
     * into the properties as an Identifier.
     *
     * @param properties map of Property to value; it is copied.
     */
    protected DBElement(Map properties, Property dataSourceProperty, Property idProperty,
                        Property nameProperty) {
        myProperties = new HashMap(properties);
        // Read from the caller's map; a non-String value there throws ClassCastException.
        myDataSource = (String) properties.get(dataSourceProperty);
        myId = Convert.convertObjectToIdentifier(properties.get(idProperty));
        // Writing the converted id back means getProperty and filters see an Identifier: an
        // Integer 7 becomes an Identifier of "7", and an id that cannot be converted is stored as
        // null.
        myProperties.put(idProperty, myId);
        myNameProperty = nameProperty;
    }

    /**
     * For elements whose properties hold no data source or id of their own. Subclasses give
     * toString.
     */
    protected DBElement(Map properties, String dataSource, Identifier id) {
        myProperties = new HashMap(properties);
        myDataSource = dataSource;
        myId = id;
        myNameProperty = null;
    }

    /**
     * Returns the cached element equal to the given one, or caches and returns the given one.
     */
    protected static synchronized DBElement cache(DBElement element) {
        // The class is part of the key, so a locus and a taxon with the same data source and id
        // are cached apart.
        Object key = Arrays.asList(new Object[] {element.getClass(), element.getKey()});
        DBElement result = (DBElement) myInstances.get(key);
        // The first element made wins; a later equal one is not stored, and its caller gets the
        // cached one back.
        if (result == null) {
            result = element;
            myInstances.put(key, element);
        }
        return result;
    }

    /** Gives the cached element, or null if none was made. */
    protected static synchronized DBElement getCachedInstance(Class type, String dataSource,
                                                              Identifier id) {
        return (DBElement) myInstances.get(Arrays.asList(new Object[] {type,
            buildKey(dataSource, id)}));
    }

    /** Key of an element within its type, as used by AbstractDBElementGroup's index. */
    public static Object buildKey(String dataSource, Identifier id) {
        // A List compares by contents, so keys built from equal data sources and ids are equal and
        // hash alike, nulls included.
        return Arrays.asList(new Object[] {dataSource, id});
    }

    public Object getKey() {
        return buildKey(myDataSource, myId);
    }

    public Object getProperty(Property property) {
        return myProperties.get(property);
    }

    /** The properties as a read-only map, for Filter.matches. */
    public Map getProperties() {
        // The view rejects writes, so a filter cannot change an element.
        return Collections.unmodifiableMap(myProperties);
    }

    public String getDataSource() {
        return myDataSource;
    }

    public Identifier getId() {
        return myId;
    }

    public boolean equals(Object obj) {
        // Instances of different classes are never equal even with the same key, matching the
        // class part of the cache key.
        return (obj != null) && (obj.getClass() == getClass())
            && ((DBElement) obj).getKey().equals(getKey());
    }

    public int hashCode() {
        return getKey().hashCode();
    }

    public int compareTo(Object obj) {
        DBElement other = (DBElement) obj;
        // Text first, so elements list by name; ties fall to the key's text, such as "[src, 12]",
        // so equal names still order by data source and id.
        int result = toString().compareTo(other.toString());
        if (result == 0) {
            result = getKey().toString().compareTo(other.getKey().toString());
        }
        return result;
    }

    public String toString() {
        // String.valueOf gives "null" when the name property has no value, so this never returns
        // null.
        return String.valueOf(myProperties.get(myNameProperty));
    }
}
