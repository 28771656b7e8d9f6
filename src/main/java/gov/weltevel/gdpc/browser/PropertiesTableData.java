/*
 * Holds one table row as two public fields that callers set and read directly.
 */
package gov.weltevel.gdpc.browser;

/**
 * One row of the properties table: a property's name and the selected element's value of it.
 */
public class PropertiesTableData {

    public String myProperty;
    public Object myValue;
}
