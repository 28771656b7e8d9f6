/*
 * Declares the same queries as DBConnection, answered over every registered connection, plus
 * methods to add, remove, list and count those connections.
 */
package gov.weltevel.gdpc;

/**
 * Queries every registered DBConnection and joins their answers.
 */
public interface DBGateway {

    public EnvironmentExperimentGroup getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter);

    public GenotypeExperimentGroup getGenotypeExperimentGroup(GenotypeExperimentFilter filter);

    public GenotypeGroup getGenotypeGroup(GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup);

    public GenotypeTable getGenotypeTable(GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup);

    public LocusGroup getLocusGroup(LocusFilter filter);

    public LocalityGroup getLocalityGroup(LocalityFilter filter);

    public PhenotypeOntologyGroup getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter);

    public PhenotypeGroup getPhenotypeGroup(EnvironmentExperimentGroup experimentGroup, TaxonGroup taxonGroup, PhenotypeOntologyGroup ontologyGroup);

    public TaxonGroup getTaxonGroup(TaxonFilter filter);

    public TaxonParentGroup getTaxonParentGroup(TaxonParentFilter filter);

    public StudyGroup getStudyGroup(StudyFilter filter);

    /**
     * Takes an array where DBConnection takes a List.
     */
    public DistinctPropertyValues getDistinctProperties(Property[] properties);

    public boolean addDBConnection(DBConnection connection);

    public boolean removeDBConnection(DBConnection connection);

    public DBConnection[] getDBConnections();

    public int getNumConnections();
}
