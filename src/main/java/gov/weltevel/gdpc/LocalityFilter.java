/*
 * Adds no members to AbstractFilter; getLocalityGroup takes this type.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a Locality.
 */
public class LocalityFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public LocalityFilter() {
    }
}
