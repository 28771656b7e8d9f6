/*
 * Adds no members to AbstractFilter; getLocusGroup takes this type.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a Locus.
 */
public class LocusFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public LocusFilter() {
    }
}
