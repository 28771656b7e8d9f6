/*
 * Holds one allele value and its number, read from a map keyed by AlleleProperty; toString shows
 * only the value.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.Map;

/**
 * One allele call: its value and its number within the call.
 */
public class Allele implements Serializable {

    private static final long serialVersionUID = 813L;

    private final String myValue;
    private final Integer myNum;

    private Allele(String value, Integer num) {
        myValue = value;
        myNum = num;
    }

    /**
     * @param props map of AlleleProperty to value; it is not kept.
     */
    public static Allele getInstance(Map props) {
        // A missing key gives a null field; a value of a type other than String or Integer makes
        // the cast throw ClassCastException.
        return new Allele((String) props.get(AlleleProperty.VALUE),
                          (Integer) props.get(AlleleProperty.NUM));
    }

    public String toString() {
        // Null when the map had no VALUE.
        return myValue;
    }
}
