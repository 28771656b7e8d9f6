package gov.weltevel.gdpc.database;

import gov.weltevel.gdpc.DBConnectionWCache;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.DistinctPropertyValues;
import gov.weltevel.gdpc.EnvironmentExperimentFilter;
import gov.weltevel.gdpc.EnvironmentExperimentGroup;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.LocalityFilter;
import gov.weltevel.gdpc.LocalityGroup;
import gov.weltevel.gdpc.LocalityProperty;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.LocusGroup;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntologyFilter;
import gov.weltevel.gdpc.PhenotypeOntologyGroup;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.StudyFilter;
import gov.weltevel.gdpc.StudyGroup;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.TaxonProperty;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Answers group and distinct-value queries from its DBElementCache instead of issuing SQL per
 * call. Every ...FromDB method here always throws UnsupportedOperationException, so callers must
 * go through the cached accessors.
 */
public class DefaultJDBCConnectionWCache extends DefaultJDBCConnection implements DBConnectionWCache
{

    /**  enable logging for this class */
    private final static Logger myLogger = Logger.getLogger(DefaultJDBCConnectionWCache.class);

    /**
     * Assigned exactly once in each constructor, so every method of a constructed object reads the
     * same cache.
     */
    private final DBElementCache myCache;


    /**
     * buld connector to a database by using jdbc to handle connections <br>
     *
     * @param dataSource name of the data source. <br>
     * @param description minimal information about the database or data source. <br>
     * @param driverName Name of the driver to use. <br>
     * @param connectionString specific connection string to the database.
     *         <b>Example: jdbc:postgresql://localhost:5432/DBNAME.
     *                     Please note: DBNAME should be replaced with the database name</b><br>
     * @param userID User ID to connect to database <br>
     * @param password word for user to connect to database
     */
    public DefaultJDBCConnectionWCache(String dataSource, String description, String driverName,
                              String connectionString, String userID, String password)
    {

        super(dataSource, description, driverName, connectionString, userID, password);

        // Runs after super, so the connection settings are already stored when this object is
        // handed to getInstance.
        myCache = DBElementCache.getInstance(this);
    }

    /**
     * Build connection to a database using jdbc
     * @param dataSource name of the data source.
     * @param description minimal information about the database or data source.
     * @param driverName Name of the driver to use.
     *         <b>Example: org.postgresql.Driver</b>
     * @param connectionString specific connection string to the database.
     *         <b>Example: jdbc:postgresql://localhost:5432/DBNAME.
     *         Please note: DBNAME should be replaced with  the database name.
     * @param userID User ID to connect to database
     * @param password word for user to connect to database
     */
    public DefaultJDBCConnectionWCache(String dataSource, String description, String driverName,
                              String connectionString, String userID, char[] password)
    {
        super(dataSource, description, driverName, connectionString, userID, password);

        myCache = DBElementCache.getInstance(this);
    }

    /**
    * Build connection to a database using jdbc
    * @param dataSource name of the data source.
    * @param description minimal information about the database or data source.
    * @param driverName Name of the driver to use.
    *         <b>Example: org.postgresql.Driver</b>
    * @param connectionString specific connection string to the database.
    *         <b>Example: jdbc:postgresql://localhost:5432/DBNAME.
    *         Please note: DBNAME should be replaced with  the database name.
    * @param userID User ID to connect to database
    * @param password word for user to connect to database
    * @param cache used to access the database
    */
   public DefaultJDBCConnectionWCache(String dataSource, String description, String driverName,
                             String connectionString, String userID, String password, DBElementCache cache)
   {
       super(dataSource, description, driverName, connectionString, userID, password);

       // The supplied cache must not be null, since run() is called on it at once. Unlike the
       // getInstance constructors, the two taking a cache call run() themselves.
       myCache = cache;
       myCache.run();
   }

   /**
    * Build connection to a database using jdbc
    * @param dataSource name of the data source.
    * @param description minimal information about the database or data source.
    * @param driverName Name of the driver to use.
    *         <b>Example: org.postgresql.Driver</b>
    * @param connectionString specific connection string to the database.
    *         <b>Example: jdbc:postgresql://localhost:5432/DBNAME.
    *         Please note: DBNAME should be replaced with  the database name.
    * @param userID User ID to connect to database
    * @param password word for user to connect to database
    * @param cache used to access the database
    */
   public DefaultJDBCConnectionWCache(String dataSource, String description, String driverName,
                             String connectionString, String userID, char[] password, DBElementCache cache)
   {
       super(dataSource, description, driverName, connectionString, userID, password);

       // Same rule as the String-password form: the cache must be non-null, and run() is called
       // here.
       myCache = cache;
       myCache.run();
   }


    /**
     * retrieve all of the loci in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired loci.
     * @return loci which meet the filter's criteria.
     */
   public LocusGroup getLocusGroup(LocusFilter filter)
   {
       LocusGroup result;
       LocusGroup group;
       
       // The filter is applied to the whole cached group in memory, not sent to the database. The
       // log line compares cached and matched counts.
       group = myCache.getLocusGroup();
       result = group.getLocusGroup(filter);

       myLogger.info("getLocusGroup: number cached loci: " + group.size() + "   retrieved loci: " + result.size() );
       return result;
   }

    /**
     * retrieve all of the genotype experiments in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired genotype experiments.
     * @return genotype experiments which meet the filter's criteria.
     */
    public GenotypeExperimentGroup getGenotypeExperimentGroup(GenotypeExperimentFilter filter) {

       GenotypeExperimentGroup result;
      GenotypeExperimentGroup group;
      
      // Same pattern as getLocusGroup: the filter is applied to the full cached group, with no
      // database round trip.
      group = myCache.getGenotypeExperimentGroup();
      result = group.getGenotypeExperimentGroup(filter);

      myLogger.info("getGenotypeExperimentGroup: number cached genotype experiments: " + group.size() + "   retrieved genotype experiments: " + result.size() );
      return result;

    }

    /**
     * retrieve all of the environment experiments in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired environment experiments.
     * @return environment experiments which meet the filter's criteria.
     */
    public EnvironmentExperimentGroup getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter)
    {

       EnvironmentExperimentGroup result;
       EnvironmentExperimentGroup group;
      
       // Filters the cached environment experiments in memory; the cache decides how current the
       // data is.
       group = myCache.getEnvironmentExperimentGroup();
       result = group.getEnvironmentExperimentGroup(filter);

       myLogger.info("getEnvironmentExperimentGroup: number cached experiments: " + group.size() + "   retrieved experiments: " + result.size() );
       return result;
    }

    /**
     * retrieve all of the taxa in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired taxa.
     * @return taxa which meet the filter's criteria.
     */
    public TaxonGroup getTaxonGroup(TaxonFilter filter)
    {

       TaxonGroup result;
       TaxonGroup group;
      
      // Filters the cached taxa in memory; an empty match still yields a group, since size() is
      // called on it.
      group = myCache.getTaxonGroup();
      result = group.getTaxonGroup(filter);

      myLogger.info("getTaxonGroup: number cached taxa: " + group.size() + "   retrieved taxa: " + result.size() );
      return result;

    }

    /**
     * retrieve all of the localities in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired localities.
     * @return localities which meet the filter's criteria.
     */
    public LocalityGroup getLocalityGroup(LocalityFilter filter)
    {

        LocalityGroup result;
        LocalityGroup group;
      
       // Filters the cached localities in memory, as in the other group accessors.
       group = myCache.getLocalityGroup();
       result = group.getLocalityGroup(filter);

       myLogger.info("getLocalityGroup: number cached localities: " + group.size() + "   retrieved localities: " + result.size() );
       return result;
    }

    /**
     * retrieve all of the phenotype entities in the database which meet the filter's criteria
     *
     * @param filter criteria to identify the desired phenotype entities.
     * @return phenotype entities which meet the filter's criteria.
     */
    public PhenotypeOntologyGroup getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter)
    {
       PhenotypeOntologyGroup result;
       PhenotypeOntologyGroup group;
      
      // Filters the cached phenotype ontology entries in memory, as in the other group accessors.
      group = myCache.getPhenotypeOntologyGroup();
      result = group.getPhenotypeOntologyGroup(filter);

      myLogger.info("getPhenotypeOntologyGroup: number cached ontologies: " + group.size() + "   retrieved ontologies: " + result.size() );
      return result;
    }

    /**
     * retrieve the distinct values of the properties specified over the entire dataSet
     *
     * @param properties used to specify data and the order of the returned data.
     * @return a table representing the distinct values of the properties.
     */
    public DistinctPropertyValues getDistinctProperties(List properties)
    {
       // properties must be non-null. An empty list skips the loop and returns an empty
       // DistinctPropertyValues.
       int numProperties = properties.size();
       DistinctPropertyValues result = null;
       DistinctPropertyValues temp;
       Property currentProperty;
       LocalityGroup localityGroup;
       TaxonGroup taxonGroup;
       LocusGroup locusGroup;
       EnvironmentExperimentGroup expGroup;
       GenotypeExperimentGroup genGroup;
       PhenotypeOntologyGroup ontologyGroup;
       int i;
       
       // Each property is looked up on its own as a one-element array against the group of its
       // type. Example: [LocalityProperty, TaxonProperty] gives one lookup on the locality group
       // and one on the taxon group.
       for (i = 0; i < numProperties; i++)
       {
           // Every element must be a Property, or the cast throws ClassCastException.
           currentProperty = (Property) properties.get(i);
           // Reset each pass so a skipped or unknown property cannot reuse the previous property's
           // table.
           temp = null;
           // Branches are tested in this order. A property that is an instance of more than one of
           // these types is handled only by the first match.
           if (currentProperty instanceof LocalityProperty)
           {
               localityGroup = myCache.getLocalityGroup();
               // A null cached group leaves temp null instead of throwing, unlike the single-group
               // accessors above.
               if (localityGroup != null) temp = localityGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else if (currentProperty instanceof TaxonProperty)
           {
               taxonGroup = myCache.getTaxonGroup();
               if (taxonGroup != null) temp = taxonGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else if (currentProperty instanceof LocusProperty)
           {
               locusGroup = myCache.getLocusGroup();
               if (locusGroup != null) temp = locusGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else if (currentProperty instanceof EnvironmentExperimentProperty)
           {
               expGroup = myCache.getEnvironmentExperimentGroup();
               if (expGroup != null) temp = expGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else if (currentProperty instanceof GenotypeExperimentProperty)
           {
               genGroup = myCache.getGenotypeExperimentGroup();
               if (genGroup != null) temp = genGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else if (currentProperty instanceof PhenotypeOntologyProperty)
           {
               ontologyGroup = myCache.getPhenotypeOntologyGroup();
               if (ontologyGroup != null) temp = ontologyGroup.getDistinctProperties(new Property[] {currentProperty});
           }
           else
           {
               // Properties of any other type are only logged; no values are looked up for them.
               myLogger.warn("getDistinctProperties: do not know how to retrieve distinct values for property: " + currentProperty);
           }
           
           // The first non-null table becomes the result. Later tables are added to it in list
           // order, so that table is modified rather than a new one built.
           if (result == null)
           {
               result = temp;
           }
           else
           {
               result.addValues(temp);
           }
       }
       // Never returns null: an empty list, or a list where no lookup produced a table, gives an
       // empty DistinctPropertyValues.
       if (result == null)
       {
           return new DistinctPropertyValues();
       }
       return result;
    }

    /**
     * access the cache used by this object to retrieve its data
     *
     * @return the cache which represents the contents of the database
     */
    public DBElementCache getCache()
    {
        // Returns the cache object itself, so changes made through it are seen by this connection.
        return myCache;
    }


    /**
     * get the data from the data source for the desired environment experiments
     *
     * @param filter criteria to use to identify the desired environment experiments.
     * @return environment experiments which meet the filter criteria.
     */
    public EnvironmentExperimentGroup getEnvironmentExperimentGroupFromDB(EnvironmentExperimentFilter filter)
    {
        // Direct database reads are not served by this class; data comes only from the cache.
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired genotypes
     *
     * @param expGroup identifies the desired genotype experiments.
     * @param taxonGroup identifies the genotype taxa.
     * @return genotypes based upon the experiment and taxon groups.
     */
    public GenotypeGroup getGenotypeGroupFromDB(GenotypeExperimentGroup expGroup, TaxonGroup taxonGroup)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired localities
     *
     * @param filter identifies the desired localities.
     * @return localities which meet the filter criteria.
     */
    public LocalityGroup getLocalityGroupFromDB(LocalityFilter filter)
    {
        throw new UnsupportedOperationException();
    }

    /** get the data from the data source for the desired loci
     *
     * @param filter identifies the desired loci.
     * @return loci which meet the filter criteria.
     */
    public LocusGroup getLocusGroupFromDB(LocusFilter filter)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired phenotypes
     *
     * @param expGroup identifies the environment experiments.
     * @param taxonGroup identifies the phenotype taxa.
     * @param ontologyGroup identifies the phenotype entities.
     * @return phenotypes based upon the experiment taxon, and ontology groups.
     */
    public PhenotypeGroup getPhenotypeGroupFromDB(EnvironmentExperimentGroup expGroup, TaxonGroup taxonGroup, PhenotypeOntologyGroup ontologyGroup)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired phenotypic entities
     *
     * @param filter identifies the desired phenotypic entities.
     * @return phenotypic entities which meet the filter criteria.
     */
    public PhenotypeOntologyGroup getPhenotypeOntologyGroupFromDB(PhenotypeOntologyFilter filter)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired taxa
     *
     * @param filter identifies the desired taxa.
     * @return taxa which meet the filter criteria.
     */
    public TaxonGroup getTaxonGroupFromDB(TaxonFilter filter)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * get the data from the data source for the desired genotype experiments
     *
     * @param filter identifies the desired genotype experiments.
     * @return genotype experiments which meet the filter criteria.
     */
    public GenotypeExperimentGroup getGenotypeExperimentGroupFromDB(GenotypeExperimentFilter filter)
    {
        throw new UnsupportedOperationException();
    }

    /**
     * Same as the other ...FromDB methods: always throws.
     */
    public TaxonParentGroup getTaxonParentGroupFromDB(TaxonParentFilter filter) { throw new UnsupportedOperationException(); }

    public StudyGroup getStudyGroupFromDB(StudyFilter filter) { throw new UnsupportedOperationException();}
    
}
