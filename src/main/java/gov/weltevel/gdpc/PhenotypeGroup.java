/*
 * Group contract for phenotypes; filtering yields a new group of the matches.
 */
package gov.weltevel.gdpc;

/**
 * A group of Phenotype elements.
 */
public interface PhenotypeGroup extends DBElementGroup {

    public PhenotypeGroup getPhenotypeGroup(PhenotypeFilter filter);
}
