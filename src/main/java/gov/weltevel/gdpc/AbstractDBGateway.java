/*
 * Runs each query against every registered DBConnection in registration order and wraps the
 * per-connection results in an aggregate group or table. addDBConnection records each connection's
 * data source string in a map kept alongside the connection list. The methods that take experiment
 * and taxon groups use that map to cut the incoming groups down to the part belonging to each
 * connection before querying it. A connection that throws is logged and its result slot stays
 * null, so the aggregate is built from whatever the other connections returned. Registration and
 * removal are synchronized; the query methods are not, and each reads the connection count once at
 * its start.
 */
package gov.weltevel.gdpc;

import gov.weltevel.gdpc.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Subclasses inherit the whole fan-out and aggregation logic. They only decide which connections
 * are registered.
 */
public abstract class AbstractDBGateway implements DBGateway {
    
    private static final Logger myLogger = 
        Logger.getLogger(AbstractDBGateway.class);

    /**
     * Ordered list of registered connections. A connection's position here is the index of its
     * result in every per-query result array.
     */
    private final List myConnections = new ArrayList();
    /**
     * Maps each registered connection to the non-empty data source string it reported when it was
     * added. The entry is removed again in removeDBConnection.
     */
    private final Map myDataSources = new HashMap();
    /**
     * Cached size of myConnections, refreshed after every add and remove. Each query method copies
     * it once, so the loop bound stays fixed for that call.
     */
    private int myNumConnections = 0;
    private static final int MAX_IN_LIST = 200;

    
    /** Get the set of query results, possibly aggregated, for the
        given filter.
    */
    public EnvironmentExperimentGroup 
        getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter) {

        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // One slot per connection, with slot i filled by connection i. A slot stays null when its
        // connection throws, and that null is passed on to the aggregate.
        EnvironmentExperimentGroup[] groups = 
            new EnvironmentExperimentGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            // Any exception, runtime or checked, is logged and swallowed here, so one failing
            // connection does not stop the others from being queried.
            try {
                groups[i] = 
                    connection.getEnvironmentExperimentGroup(filter);
            } catch (Exception e) {
                myLogger.error("getEnvironmentExperimentGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                // Writes part of the exception's stack trace to this class's logger at ERROR
                // level.
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultEnvironmentExperimentGroup(groups);
    }

    
    /** Get the set of query results, possibly aggregated, for the
        given filter.
    */
    public GenotypeExperimentGroup 
        getGenotypeExperimentGroup(GenotypeExperimentFilter filter) {

        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // Same fan-out as the environment experiment query. Each connection receives the caller's
        // filter unchanged.
        GenotypeExperimentGroup[] groups = 
            new GenotypeExperimentGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] =
                    connection.getGenotypeExperimentGroup(filter);
            } catch (Exception e) {
                myLogger.error("getGenotypeExperimentGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultGenotypeExperimentGroup(groups);
    }

    
    /** Get the set of Genotype objects that match the given
        GenotypeExperimentGroup and TaxonGroup--the results is possibly
        aggregated from multiple DBConnections.
    */
    public GenotypeGroup getGenotypeGroup(GenotypeExperimentGroup
                                          experimentGroup,
                                          TaxonGroup taxonGroup) {
        
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        GenotypeGroup[] groups = new GenotypeGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            // This is the data source recorded at registration. It is used below to pick out only
            // this connection's share of the caller's groups.
            String dataSource = (String) myDataSources.get(connection);

            // create a GenotypeExperimentGroup specific to this connection
            GenotypeExperimentGroup tempExpGroup = null;
            // A null input group stays null for every connection. Otherwise a single DATA_SOURCE
            // filter narrows it. For example, a group holding experiments from sources A and B
            // gives A's connection only A's experiments.
            if (experimentGroup != null) {
                GenotypeExperimentFilter expFilter = 
                    new GenotypeExperimentFilter();
                expFilter.addValue(new FilterSingleValue(GenotypeExperimentProperty.
                                                         DATA_SOURCE,
                                                         dataSource));
                tempExpGroup = 
                    experimentGroup.getGenotypeExperimentGroup(expFilter);   
            }
            
            // create a TaxonGroup specific to this connection
            TaxonGroup tempTaxonGroup = null;
            if (taxonGroup != null) {
                TaxonFilter taxonFilter = new TaxonFilter();
                taxonFilter.addValue(new FilterSingleValue(TaxonProperty.
                                                           DATA_SOURCE,
                                                           dataSource));
                // The taxon group is narrowed by data source the same way, so each connection sees
                // only taxa from its own source.
                tempTaxonGroup = taxonGroup.getTaxonGroup(taxonFilter);
            }
            // Catch order matters: RuntimeException has to come before Exception, or the second
            // clause would be unreachable and would not compile.
            try {
                groups[i] = connection.getGenotypeGroup(tempExpGroup,
                                                        tempTaxonGroup);
            } catch (RuntimeException e) {
                myLogger.error("getGenotypeGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
                // A runtime failure aborts the whole call. Results already gathered from earlier
                // connections are discarded, unlike the checked-exception branch, which only logs.
                throw e;
            } catch (Exception e) {
                myLogger.error("getGenotypeGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return DefaultGenotypeGroup.getInstance(groups);

    }

    
    /**
       Get the GenotypeTable for the given GenotypeExperimentGroup and
       TaxonGroup, aggregated from all DBConnections.
    */
    public GenotypeTable getGenotypeTable(GenotypeExperimentGroup
                                          experimentGroup,
                                          TaxonGroup taxonGroup) {
        
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // Same per-connection narrowing and exception handling as getGenotypeGroup, but it
        // collects genotype tables.
        GenotypeTable[] tables = new GenotypeTable[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            String dataSource = (String) myDataSources.get(connection);

            // create a GenotypeExperimentGroup specific to this connection
            GenotypeExperimentGroup tempExpGroup = null;
            if (experimentGroup != null) {
                GenotypeExperimentFilter expFilter = 
                    new GenotypeExperimentFilter();
                expFilter.addValue(new FilterSingleValue(GenotypeExperimentProperty.
                                                         DATA_SOURCE,
                                                         dataSource));
                tempExpGroup = 
                    experimentGroup.getGenotypeExperimentGroup(expFilter);   
            }
            
            // create a TaxonGroup specific to this connection
            TaxonGroup tempTaxonGroup = null;
            if (taxonGroup != null) {
                TaxonFilter taxonFilter = new TaxonFilter();
                taxonFilter.addValue(new FilterSingleValue(TaxonProperty.
                                                           DATA_SOURCE,
                                                           dataSource));
                tempTaxonGroup = taxonGroup.getTaxonGroup(taxonFilter);
            }
            try {
                tables[i] = connection.getGenotypeTable(tempExpGroup,
                                                        tempTaxonGroup);
            } catch (RuntimeException e) {
                myLogger.error("getGenotypeTable: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
                // As in getGenotypeGroup, a runtime exception from any connection propagates out
                // of this method, and no partial table is returned.
                throw e;
            } catch (Exception e) {
                myLogger.error("getGenotypeTable: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return DefaultGenotypeTable.getInstance(tables);

    }


    /** Get the set of query results, possibly aggregated, for the
        given filter.
    */
    public LocusGroup getLocusGroup(LocusFilter filter) {
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // Every connection receives the same locus filter, with no data-source narrowing.
        LocusGroup[] groups = new LocusGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getLocusGroup(filter);
            } catch (Exception e) {
                myLogger.error("getLocusGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultLocusGroup(groups);

    }

    
    /**
     * Queries every connection with the same locality filter and swallows all failures, returning
     * an aggregate of the successful results.
     */
    public LocalityGroup getLocalityGroup(LocalityFilter filter) {
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        LocalityGroup[] groups = new LocalityGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getLocalityGroup(filter);
            } catch (Exception e) {
                myLogger.error("getLocalityGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultLocalityGroup(groups);
    }
    

    /**
     * Queries every connection with the ontology filter and aggregates the results. Failures are
     * logged and leave null slots.
     */
    public PhenotypeOntologyGroup 
        getPhenotypeOntologyGroup(PhenotypeOntologyFilter filter) {
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        PhenotypeOntologyGroup[] groups = new PhenotypeOntologyGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getPhenotypeOntologyGroup(filter);
            } catch (Exception e) {
                myLogger.error("getPhenotypeOntologyGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultPhenotypeOntologyGroup(groups);

    }


    /**
     * Narrows the experiment and taxon groups per connection by data source but passes
     * ontologyGroup whole to each connection. Unlike the genotype queries, it swallows runtime
     * exceptions as well, so it always returns an aggregate.
     */
    public PhenotypeGroup 
        getPhenotypeGroup(EnvironmentExperimentGroup experimentGroup,
                          TaxonGroup taxonGroup,
                          PhenotypeOntologyGroup ontologyGroup) {


        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        PhenotypeGroup[] groups = new PhenotypeGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            // Data source recorded for this connection at registration time.
            String dataSource = (String) myDataSources.get(connection);

            // create a EnvironmentExperimentGroup specific to this connection
            EnvironmentExperimentGroup tempExpGroup = null;
            if (experimentGroup != null) {
                EnvironmentExperimentFilter expFilter = 
                    new EnvironmentExperimentFilter();
                // Uses EnvironmentExperimentProperty.DATA_SOURCE, so only environment experiments
                // from this connection's source are passed on.
                expFilter.addValue(new FilterSingleValue(EnvironmentExperimentProperty.
                                                         DATA_SOURCE,dataSource));
                tempExpGroup = 
                    experimentGroup.getEnvironmentExperimentGroup(expFilter);   
            }
            
            // create a TaxonGroup specific to this connection
            TaxonGroup tempTaxonGroup = null;
            if (taxonGroup != null) {
                TaxonFilter taxonFilter = new TaxonFilter();
                taxonFilter.addValue(new FilterSingleValue(TaxonProperty.
                                                           DATA_SOURCE,dataSource));
                tempTaxonGroup = taxonGroup.getTaxonGroup(taxonFilter);
            }
            try {
                groups[i] = 
                    connection.getPhenotypeGroup(tempExpGroup,
                                                 tempTaxonGroup,ontologyGroup);
            } catch (Exception e) {
                myLogger.error("getPhenotypeGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultPhenotypeGroup(groups);

    }
    
    
    
    /** Get the set of query results, possibly aggregated, for the
        given filter.
    */
    public TaxonGroup getTaxonGroup(TaxonFilter filter) {
        
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // The taxon filter goes unchanged to every connection. Taxa from all sources end up in one
        // DefaultTaxonGroup.
        TaxonGroup[] groups = new TaxonGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getTaxonGroup(filter);
            } catch (Exception e) {
                myLogger.error("getTaxonGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultTaxonGroup(groups);
    }

    
    /** Get the set of query results, possibly aggregated, for the
        given filter.
    */
    public TaxonParentGroup getTaxonParentGroup(TaxonParentFilter filter) {
        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        // Same fan-out for taxon parent relations. A failing connection contributes only a null
        // slot.
        TaxonParentGroup[] groups = new TaxonParentGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getTaxonParentGroup(filter);
            } catch (Exception e) {
                myLogger.error("getTaxonParentGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultTaxonParentGroup(groups);
    }

    
    /**
     * Queries every connection with the study filter and aggregates the successful results.
     */
    public StudyGroup getStudyGroup(StudyFilter filter) {

        // for each connection, get a group of objects that match
        // the filter.
        int numConnections = myNumConnections;
        StudyGroup[] groups = new StudyGroup[numConnections];
        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            try {
                groups[i] = connection.getStudyGroup(filter);
            } catch (Exception e) {
                myLogger.error("getStudyGroup: error"
                               + " getting group from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // create a new DBElementGroup from all the successful DBElementGroup's
        // generated.
        return new DefaultStudyGroup(groups);

    }

    
    /** Get the distinct values for each of the given properties for
        all DBConnection's registered with this gateway.
    */
    public DistinctPropertyValues getDistinctProperties(Property[] properties) {
        // Unlike the group queries, the results are merged incrementally into a single
        // DistinctPropertyValues instead of being collected into an array.
        int numConnections = myNumConnections;
        DistinctPropertyValues result = null;

        for (int i=0;i<numConnections;i++) {
            DBConnection connection = 
                (DBConnection) myConnections.get(i);
            if (myLogger.isDebugEnabled()) {
                myLogger.debug("getDistinctProperties: get distinct properties" 
                               + " for connection: " + connection.toString());
            }
                
            try {
                // pass all the properties to the connection as one list.
                ArrayList theList = 
                    new ArrayList(Arrays.asList(properties));
                DistinctPropertyValues current = 
                    connection.getDistinctProperties(theList);
                // The first successful result becomes the accumulator, and later results are
                // merged into that same object through addValues. The object returned by the first
                // connection is therefore modified in place.
                if (result != null) {
                    myLogger.debug("getDistinctProperties: adding current distinct properties to result.");
                    result.addValues(current);
                } else {
                    myLogger.debug("getDistinctProperties: initializing result to current distinct properties.");
                    result = current;
                }
            } catch (Exception e) {
                myLogger.error("getDistinctProperties: error"
                               + " getting distinct properties from connection: "
                               + connection.toString()
                               + "error text: " + e.toString());
                ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            }
        }
        
        // With no connections, or when every connection fails, the caller gets an empty
        // DistinctPropertyValues rather than null.
        if (result == null) {
            result = new DistinctPropertyValues();
        }

        return result;
        
    }

    
    /**
     * Either registers the connection and returns true or throws. IllegalArgumentException is
     * thrown for a null or duplicate connection, IllegalStateException for a null or empty data
     * source, and a runtime exception from getDataSource is rethrown.
     */
    public synchronized boolean addDBConnection(DBConnection connection) {
        if (connection == null) {
            myLogger.warn("addDBConnection: can not add null connection.");
            throw new IllegalArgumentException("AbstractDBGateway: "
                                               + "addDBConnection: "
                                               + "nothing to add.");
        }
        
        myLogger.info("addDBConnection: trying to add connection: "
                        + connection.toString());


        // Duplicates are found with a linear equals scan over the registered connections, so a
        // connection equal to one already present is rejected even if it is a different object.
        Iterator itr = myConnections.iterator();
        while (itr.hasNext()) {
            DBConnection current = (DBConnection) itr.next();
            if (connection.equals(current)) {
                myLogger.warn("addDBConnection: duplicate connection.");
                throw new IllegalArgumentException("AbstractDBGateway: "
                                                   + "addDBConnection: "
                                                   + "can't add duplicate "
                                                   + "connection.");
            }
        }

        String dataSource = null;
        try {
            // The data source must be read before registering, because the per-connection
            // narrowing in the genotype and phenotype queries depends on it.
            dataSource = connection.getDataSource();
        } catch (RuntimeException e) {
            myLogger.error("addDBConnection: must be able to get"
                           + " datasource in order to add connection: "
                           + connection.toString());
            ExceptionUtils.logStackTrace(e,10,myLogger,Level.ERROR);
            throw e;
        }
        // Only a non-null, non-empty data source is accepted, so every value stored in
        // myDataSources can be used as a filter value.
        if ((dataSource != null) && (!dataSource.equals(""))) {
            if (myLogger.isDebugEnabled()) {
                myLogger.debug("addDBConnection: data source is: " 
                               + dataSource);
            }
            // The connection is added to the list and the map before the count is refreshed, so
            // the cached count never exceeds the list size.
            myConnections.add(connection);
            myDataSources.put(connection,dataSource);
            myNumConnections = myConnections.size();
            myLogger.info("addDBConnection: connection successfully added.");
            return true;
        } else {
            myLogger.error("addDBConnection: data source is null"
                           + " or empty for connection: " 
                           + connection.toString());
            throw new IllegalStateException("AbstractDBGateway: "
                                            + "addDBConnection: "
                                            + "no data source.");
        }
    }

    
    public synchronized boolean removeDBConnection(DBConnection connection) {
        // Returns false when the connection was not registered. Removing the missing map entry is
        // then a no-op.
        boolean result = myConnections.remove(connection);
        myDataSources.remove(connection);
        myNumConnections = myConnections.size();
        myLogger.info("removeDBConnection: removed connection: "
                        + connection.toString());
        return result;
    }

    
    /**
     * Returns a new array holding the connections in registration order. Changing the array does
     * not change the registered list.
     */
    public DBConnection[] getDBConnections() {
        DBConnection[] result = new DBConnection[myConnections.size()];
        myConnections.toArray(result);
        if (myLogger.isDebugEnabled()) {
            myLogger.debug("getDBConnections: number of connections: "
                           + result.length);
            for (int i=0;i<result.length;i++) {
                myLogger.debug("getDBConnections: connection: "
                               + result[i].toString());
            }
        }
        return result;
    }


    /**
     * Reads the list size directly rather than the cached count field.
     */
    public int getNumConnections() {
        return myConnections.size();
    }

}
