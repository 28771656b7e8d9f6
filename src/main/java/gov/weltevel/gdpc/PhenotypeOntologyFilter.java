/*
 * Adds no members to AbstractFilter; getPhenotypeOntologyGroup takes this type.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a PhenotypeOntology.
 */
public class PhenotypeOntologyFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public PhenotypeOntologyFilter() {
    }
}
