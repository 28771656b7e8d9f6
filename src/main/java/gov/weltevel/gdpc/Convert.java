/*
 * Static helpers that turn values read from data sources into Integer and Identifier objects.
 */
package gov.weltevel.gdpc;

/**
 * Conversions between the value types read from data sources.
 */
public final class Convert {

    /**
     * Private, so the class is never instantiated.
     */
    private Convert() {}

    public static Integer convertIntToInteger(int value) {
        return Integer.valueOf(value);
    }

    /**
     * An Identifier is returned as is, and a Number or String becomes an Identifier of its text.
     * Anything else, including null, gives null.
     */
    public static Identifier convertObjectToIdentifier(Object value) {
        if (value instanceof Identifier) {
            return (Identifier) value;
        }
        if ((value instanceof Number) || (value instanceof String)) {
            // Only the text is kept, so the Integer 42 and the String "42" both give an Identifier
            // of the text "42".
            return new Identifier(value.toString());
        }
        return null;
    }
}
