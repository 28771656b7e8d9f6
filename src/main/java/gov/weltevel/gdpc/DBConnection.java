/*
 * Declares the queries one data source answers. The filter queries each return a group of one
 * element type; the genotype, genotype table and phenotype queries instead take groups of
 * experiments, taxa or ontology terms that restrict the result.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * One data source, queried by a DBGateway. A query for a type the data source does not serve may
 * throw UnsupportedOperationException.
 */
public interface DBConnection {

    /** Never null or empty. */
    public String getDataSource();

    /**
     * @param properties List of Property.
     */
    public DistinctPropertyValues getDistinctProperties(List properties);

    public EnvironmentExperimentGroup getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter);

    public GenotypeExperimentGroup getGenotypeExperimentGroup(GenotypeExperimentFilter filter);

    /** A null group means no restriction on that side. */
    public GenotypeGroup getGenotypeGroup(GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup);

    /** A null group means no restriction on that side. */
    public GenotypeTable getGenotypeTable(GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup);

    public LocusGroup getLocusGroup(LocusFilter filter);

    public LocalityGroup getLocalityGroup(LocalityFilter filter);

    public PhenotypeOntologyGroup getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter);

    /** A null group means no restriction on that side. */
    public PhenotypeGroup getPhenotypeGroup(EnvironmentExperimentGroup experimentGroup, TaxonGroup taxonGroup, PhenotypeOntologyGroup ontologyGroup);

    public TaxonGroup getTaxonGroup(TaxonFilter filter);

    public TaxonParentGroup getTaxonParentGroup(TaxonParentFilter filter);

    public StudyGroup getStudyGroup(StudyFilter filter);
}
