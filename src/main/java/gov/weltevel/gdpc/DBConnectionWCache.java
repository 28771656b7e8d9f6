/*
 * Extends DBConnection with access to a DBElementCache and with methods that read the data source
 * directly. DBElementCache.run calls six of the FromDB methods with empty filters to fill itself,
 * and treats UnsupportedOperationException from one as a type the source does not serve.
 */
package gov.weltevel.gdpc;

/**
 * A DBConnection that answers from a DBElementCache. The ...FromDB methods read the data source
 * itself; each takes the arguments of its DBConnection counterpart.
 */
public interface DBConnectionWCache extends DBConnection {

    public DBElementCache getCache();

    public EnvironmentExperimentGroup getEnvironmentExperimentGroupFromDB(EnvironmentExperimentFilter filter);

    /**
     * Not called by DBElementCache.run, like getPhenotypeGroupFromDB, getTaxonParentGroupFromDB
     * and getStudyGroupFromDB.
     */
    public GenotypeGroup getGenotypeGroupFromDB(GenotypeExperimentGroup expGroup, TaxonGroup taxonGroup);

    public LocalityGroup getLocalityGroupFromDB(LocalityFilter filter);

    public LocusGroup getLocusGroupFromDB(LocusFilter filter);

    public PhenotypeGroup getPhenotypeGroupFromDB(EnvironmentExperimentGroup expGroup, TaxonGroup taxonGroup, PhenotypeOntologyGroup ontologyGroup);

    public PhenotypeOntologyGroup getPhenotypeOntologyGroupFromDB(PhenotypeOntologyFilter filter);

    public TaxonGroup getTaxonGroupFromDB(TaxonFilter filter);

    public GenotypeExperimentGroup getGenotypeExperimentGroupFromDB(GenotypeExperimentFilter filter);

    public TaxonParentGroup getTaxonParentGroupFromDB(TaxonParentFilter filter);

    public StudyGroup getStudyGroupFromDB(StudyFilter filter);
}
