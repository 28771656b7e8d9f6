/*
 * Adds no members to AbstractFilter; getPhenotypeGroup takes this type.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a Phenotype.
 */
public class PhenotypeFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public PhenotypeFilter() {
    }
}
