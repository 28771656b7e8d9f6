/*
 * Group contract for traits: filtering yields a new group, and lookup by data source and id yields
 * one trait.
 */
package gov.weltevel.gdpc;

/**
 * A group of PhenotypeOntology elements.
 */
public interface PhenotypeOntologyGroup extends DBElementGroup {

    public PhenotypeOntologyGroup getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter);

    /** Null when there is no match. */
    public PhenotypeOntology getPhenotypeOntology(String dataSource, Identifier id);
}
