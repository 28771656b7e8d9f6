/*
 * Keeps, for each connection object, one holder of six element groups, all empty until run fills
 * them from the connection. getInstance makes or returns the cache of a connection without loading
 * anything; run then calls the connection's FromDB methods with empty filters in a fixed order and
 * replaces each group as it arrives. A type whose method throws UnsupportedOperationException
 * keeps its empty group and is logged at info level. The getters return whatever group each field
 * holds at the time of the call.
 */
package gov.weltevel.gdpc;

import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Every locality, locus, phenotype ontology, taxon, genotype experiment and environment experiment
 * of one connection, loaded by run(). A type the connection does not serve is left empty.
 */
public class DBElementCache implements Runnable {

    private static final Logger myLogger = Logger.getLogger(DBElementCache.class);

    /** One cache per connection object. */
    private static final Map myInstances = new IdentityHashMap();

    private final DBConnectionWCache myConnection;
    /**
     * Each group starts empty, so no getter returns null before run.
     */
    private LocalityGroup myLocalityGroup = new DefaultLocalityGroup();
    private LocusGroup myLocusGroup = new DefaultLocusGroup();
    private PhenotypeOntologyGroup myPhenotypeOntologyGroup = new DefaultPhenotypeOntologyGroup();
    private TaxonGroup myTaxonGroup = new DefaultTaxonGroup();
    private GenotypeExperimentGroup myGenotypeExperimentGroup = new DefaultGenotypeExperimentGroup();
    private EnvironmentExperimentGroup myEnvironmentExperimentGroup =
        new DefaultEnvironmentExperimentGroup();

    private DBElementCache(DBConnectionWCache connection) {
        myConnection = connection;
    }

    /**
     * Gives the cache of the connection, making an empty one the first time. Nothing is loaded
     * here.
     */
    public static synchronized DBElementCache getInstance(DBConnectionWCache connection) {
        // Synchronized on the class, so two threads asking for the same connection share one
        // cache.
        DBElementCache result = (DBElementCache) myInstances.get(connection);
        if (result == null) {
            result = new DBElementCache(connection);
            myInstances.put(connection, result);
        }
        return result;
    }

    /**
     * Loads every group with an empty filter. Localities, loci and phenotype ontology come first,
     * since the elements loaded after them may refer to them.
     */
    public void run() {
        try {
            // Each type is loaded in its own try, so one unsupported type does not stop the
            // others; any other exception ends run and leaves the later groups as they were.
            myLocalityGroup = myConnection.getLocalityGroupFromDB(new LocalityFilter());
        } catch (UnsupportedOperationException e) {
            // The connection's toString names it in the log.
            myLogger.info("run: no localities from: " + myConnection);
        }
        try {
            myLocusGroup = myConnection.getLocusGroupFromDB(new LocusFilter());
        } catch (UnsupportedOperationException e) {
            myLogger.info("run: no loci from: " + myConnection);
        }
        try {
            myPhenotypeOntologyGroup =
                myConnection.getPhenotypeOntologyGroupFromDB(new PhenotypeOntologyFilter());
        } catch (UnsupportedOperationException e) {
            myLogger.info("run: no phenotype ontology from: " + myConnection);
        }
        try {
            myTaxonGroup = myConnection.getTaxonGroupFromDB(new TaxonFilter());
        } catch (UnsupportedOperationException e) {
            myLogger.info("run: no taxa from: " + myConnection);
        }
        try {
            myGenotypeExperimentGroup =
                myConnection.getGenotypeExperimentGroupFromDB(new GenotypeExperimentFilter());
        } catch (UnsupportedOperationException e) {
            myLogger.info("run: no genotype experiments from: " + myConnection);
        }
        try {
            myEnvironmentExperimentGroup = myConnection.getEnvironmentExperimentGroupFromDB(
                new EnvironmentExperimentFilter());
        } catch (UnsupportedOperationException e) {
            myLogger.info("run: no environment experiments from: " + myConnection);
        }
    }

    /**
     * The group run set, or the empty one made with the cache if run has not reached it.
     */
    public LocalityGroup getLocalityGroup() {
        return myLocalityGroup;
    }

    public LocusGroup getLocusGroup() {
        return myLocusGroup;
    }

    public PhenotypeOntologyGroup getPhenotypeOntologyGroup() {
        return myPhenotypeOntologyGroup;
    }

    public TaxonGroup getTaxonGroup() {
        return myTaxonGroup;
    }

    public GenotypeExperimentGroup getGenotypeExperimentGroup() {
        return myGenotypeExperimentGroup;
    }

    public EnvironmentExperimentGroup getEnvironmentExperimentGroup() {
        return myEnvironmentExperimentGroup;
    }
}
