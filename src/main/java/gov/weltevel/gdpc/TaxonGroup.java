/*
 * A group of taxa that can give a narrower group of its own taxa through a TaxonFilter.
 */
package gov.weltevel.gdpc;

/**
 * A group of Taxon elements.
 */
public interface TaxonGroup extends DBElementGroup {

    public TaxonGroup getTaxonGroup(TaxonFilter filter);
}
