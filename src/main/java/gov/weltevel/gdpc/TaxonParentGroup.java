package gov.weltevel.gdpc;

/**
 * A group of TaxonParent elements.
 */
public interface TaxonParentGroup extends DBElementGroup {
}
