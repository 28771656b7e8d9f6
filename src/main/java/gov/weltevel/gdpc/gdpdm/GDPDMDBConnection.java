/*
 * Reads localities, loci, traits, taxa, markers, environment experiments, phenotypes, taxon
 * parents and genotypes from a GDPDM database and builds the program's elements from them. Plain
 * element kinds go through getGroup: GDPDMPropertyMap turns the filter into a where clause and
 * maps each selected column to a property. Phenotypes and taxon parents read raw ids through the
 * same map and then swap them for elements taken from the cache. Genotypes are read row by row
 * from a GDPDMGenotypeResultSetQueue and grouped. Ids from other data sources are dropped before
 * any query, and a query that can match nothing is never run.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.AbstractFilter;
import gov.weltevel.gdpc.Allele;
import gov.weltevel.gdpc.AlleleList;
import gov.weltevel.gdpc.AlleleProperty;
import gov.weltevel.gdpc.Convert;
import gov.weltevel.gdpc.DBConnectionWCache;
import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.DBElementGroup;
import gov.weltevel.gdpc.DefaultGenotypeExperimentGroup;
import gov.weltevel.gdpc.DefaultGenotypeGroup;
import gov.weltevel.gdpc.DefaultGenotypeTable;
import gov.weltevel.gdpc.DefaultPhenotypeGroup;
import gov.weltevel.gdpc.DefaultTaxonGroup;
import gov.weltevel.gdpc.DefaultTaxonParentGroup;
import gov.weltevel.gdpc.EnvironmentExperiment;
import gov.weltevel.gdpc.EnvironmentExperimentFilter;
import gov.weltevel.gdpc.EnvironmentExperimentGroup;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.FilterValueType;
import gov.weltevel.gdpc.Genotype;
import gov.weltevel.gdpc.GenotypeExperiment;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.GenotypeProperty;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.LocalityFilter;
import gov.weltevel.gdpc.LocalityGroup;
import gov.weltevel.gdpc.LocalityProperty;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.LocusGroup;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.Phenotype;
import gov.weltevel.gdpc.PhenotypeFilter;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntologyFilter;
import gov.weltevel.gdpc.PhenotypeOntologyGroup;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.ResizingAlleleListTable;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonParent;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.TaxonParentProperty;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.database.DefaultJDBCConnectionWCache;
import gov.weltevel.gdpc.database.JDBCConnection;
import gov.weltevel.gdpc.util.ExceptionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * DBConnection for access to a GDPDM jdbc database.
 */
public class GDPDMDBConnection extends DefaultJDBCConnectionWCache implements JDBCConnection, DBConnectionWCache {

  private static final Logger myLogger = Logger.getLogger( GDPDMDBConnection.class );

  private final GDPDMPropertyMap myPropertyMap;
  private final DBElementCache myCache;
  /**
   * Used twice: getIDs keeps only group elements with this source, and the cached lookups of taxa,
   * markers and experiments are keyed by it.
   */
  private final String myDataSource;


  /**
   * Create a dbconnection with the given parameters; see GraingenesDBConnection. The cache is
   * loaded here.
   */
  public GDPDMDBConnection( String dataSource, String description, String driverName, String url, String userID,
                            String password ) {
    super( dataSource, description, driverName, url, userID, password );
    myDataSource = dataSource;
    // The map and the data source are assigned before the cache runs, so any query the load makes
    // through this connection already finds them set.
    myPropertyMap = new GDPDMPropertyMap( this );
    myCache = DBElementCache.getInstance( this );
    myCache.run();
  }


  public GDPDMDBConnection( String dataSource, String description, String driverName, String url, String userID,
                            char[] password ) {
    // Does the same as the String constructor, with the password passed as a char array.
    super( dataSource, description, driverName, url, userID, password );
    myDataSource = dataSource;
    myPropertyMap = new GDPDMPropertyMap( this );
    myCache = DBElementCache.getInstance( this );
    myCache.run();
  }


  /**
   * Localities for the filter; empty when the filter can match nothing.
   */
  public LocalityGroup getLocalityGroupFromDB( LocalityFilter filter ) {
    // The selected columns must include the field of each LocalityProperty mapping in
    // GDPDMPropertyMap, because each mapping finds its column by name.
    return (LocalityGroup) getGroup( "select locality_id, site_name from locality", filter,
      LocalityProperty.class, LocalityGroup.class );
  }


  /**
   * Loci with their locus type for the filter; empty when the filter can match nothing.
   */
  public LocusGroup getLocusGroupFromDB( LocusFilter filter ) {
    return (LocusGroup) getGroup( "select locus_id, locus_name, locus_type from locus", filter,
      LocusProperty.class, LocusGroup.class );
  }


  /**
   * Traits for the filter; empty when the filter can match nothing.
   */
  public PhenotypeOntologyGroup getPhenotypeOntologyGroupFromDB( PhenotypeOntologyFilter filter ) {
    return (PhenotypeOntologyGroup) getGroup( "select trait_id, trait_name from trait", filter,
      PhenotypeOntologyProperty.class, PhenotypeOntologyGroup.class );
  }


  /**
   * Taxa with their germplasm type and locality for the filter; empty when the filter can match
   * nothing. The localities must be cached first.
   */
  public TaxonGroup getTaxonGroupFromDB( TaxonFilter filter ) {
    return (TaxonGroup) getGroup(
      "select passport_id, accename, sampstat, germplasm_type, locality_id from passport", filter,
      TaxonProperty.class, TaxonGroup.class );
  }


  /**
   * Markers with their locus for the filter; empty when the filter can match nothing. The
   * loci must be cached first. A marker's id is its marker_id, as in the genotype rows.
   */
  public GenotypeExperimentGroup getGenotypeExperimentGroupFromDB( GenotypeExperimentFilter filter ) {
    // The marker's locus column is turned into a cached locus by its mapping, which is why the
    // loci must already be in the cache.
    return (GenotypeExperimentGroup) getGroup( "select marker_id, marker_name, poly_type, locus_id from marker", filter,
      GenotypeExperimentProperty.class, GenotypeExperimentGroup.class );
  }


  /**
   * Environment experiments with their locality for the filter; empty when the filter can match
   * nothing. The localities must be cached first.
   */
  public EnvironmentExperimentGroup getEnvironmentExperimentGroupFromDB( EnvironmentExperimentFilter filter ) {
    return (EnvironmentExperimentGroup) getGroup(
      "select experiment_id, experiment_name, locality_id from experiment", filter,
      EnvironmentExperimentProperty.class, EnvironmentExperimentGroup.class );
  }


  /**
   * Phenotypes of the given environment experiments, taxa and traits, restricted by the ids of the
   * groups' elements from this data source. A null group does not restrict; a group holding none of
   * them gives no phenotypes. A row whose taxon, experiment or trait is not cached is logged and
   * skipped.
   */
  public PhenotypeGroup getPhenotypeGroupFromDB( EnvironmentExperimentGroup expGroup, TaxonGroup taxonGroup,
                                                 PhenotypeOntologyGroup ontologyGroup ) {
    List result = new ArrayList();
    PhenotypeFilter filter = new PhenotypeFilter();
    // The && chain stops at the first group that holds none of this source's elements, and the
    // query is then skipped, so the result is empty.
    if ( addIDs( filter, PhenotypeProperty.ENVIRONMENT_EXPERIMENT, expGroup )
         && addIDs( filter, PhenotypeProperty.TAXON, taxonGroup )
         && addIDs( filter, PhenotypeProperty.ONTOLOGY, ontologyGroup ) ) {
      // Each row comes back as a map from property to value. TAXON and ENVIRONMENT_EXPERIMENT hold
      // raw ids, because their mappings are plain column mappings.
      List rows = getRows( "select passport_id, experiment_id, trait_id, value from phenotype" + getWhere( filter ),
        myPropertyMap.getMappings( PhenotypeProperty.class ), null );
      for ( Iterator itr = rows.iterator(); itr.hasNext(); ) {
        Map values = (Map) itr.next();
        try {
          // The id is replaced by the cached Taxon. getTaxon throws when the taxon is not cached,
          // and the catch below then skips the row.
          values.put( PhenotypeProperty.TAXON, getTaxon( values.get( PhenotypeProperty.TAXON ) ) );
          // Unlike getTaxon, this lookup gives null for a missing experiment instead of throwing,
          // so the check below is what turns it into a skip.
          EnvironmentExperiment exp = myCache.getEnvironmentExperimentGroup().getEnvironmentExperiment( myDataSource,
            Convert.convertObjectToIdentifier( values.get( PhenotypeProperty.ENVIRONMENT_EXPERIMENT ) ) );
          // The ontology mapping's factory has already looked the trait up in the cache.
          if ( ( exp == null ) || ( values.get( PhenotypeProperty.ONTOLOGY ) == null ) ) {
            throw new IllegalStateException( "could not get environment experiment or trait." );
          }
          values.put( PhenotypeProperty.ENVIRONMENT_EXPERIMENT, exp );
          result.add( Phenotype.getInstance( values ) );
        }
        catch ( Exception e ) {
          // The logged map may already hold the Taxon in place of its id, depending on where the
          // row failed.
          myLogger.warn( "getPhenotypeGroupFromDB: skipped row: " + values + "  error: " + e.getMessage() );
        }
      }
    }
    return new DefaultPhenotypeGroup( result );
  }


  /**
   * The parents of the taxa given as TaxonParentProperty.TAXON single values, or every taxon parent
   * when the filter names no taxa. Taxa from other data sources are left out, so a filter naming
   * only those gives none. A row whose taxa are not cached is logged and skipped.
   */
  public TaxonParentGroup getTaxonParentGroupFromDB( TaxonParentFilter filter ) {
    List result = new ArrayList();
    // Only single values of TAXON count; other properties and value types in the given filter do
    // not restrict the query.
    FilterValue[] taxa = filter.getValues( TaxonParentProperty.TAXON, FilterValueType.SINGLE_VALUE );
    List taxonList = new ArrayList();
    for ( int i = 0; i < taxa.length; i++ ) {
      taxonList.add( ( (FilterSingleValue) taxa[i] ).getValue() );
    }
    TaxonParentFilter idFilter = new TaxonParentFilter();
    // With no taxa the || stops before addIDs, idFilter stays empty and every pedigree row is
    // read. With taxa from other sources only, addIDs returns false and the result is empty.
    if ( ( taxa.length == 0 ) || addIDs( idFilter, TaxonParentProperty.TAXON, new DefaultTaxonGroup( taxonList ) ) ) {
      List rows = getRows( "select passport_id, parent_id, role from pedigree" + getWhere( idFilter ),
        myPropertyMap.getMappings( TaxonParentProperty.class ), null );
      for ( Iterator itr = rows.iterator(); itr.hasNext(); ) {
        Map values = (Map) itr.next();
        try {
          // The child and the parent ids are both replaced by cached taxa; either lookup can fail
          // and skip the whole link.
          values.put( TaxonParentProperty.TAXON, getTaxon( values.get( TaxonParentProperty.TAXON ) ) );
          values.put( TaxonParentProperty.PARENT, getTaxon( values.get( TaxonParentProperty.PARENT ) ) );
          result.add( TaxonParent.getInstance( values ) );
        }
        catch ( Exception e ) {
          myLogger.warn( "getTaxonParentGroupFromDB: skipped row: " + values + "  error: " + e.getMessage() );
        }
      }
    }
    return new DefaultTaxonParentGroup( result );
  }


  /**
   * Reads genotype rows through a GDPDMGenotypeResultSetQueue and groups them by experiment and
   * taxon, so every allele for the same pair ends up in one AlleleList. A bad row is logged and
   * skipped. A null group does not restrict; a group holding nothing of this data source gives no
   * genotypes.
   */
  public GenotypeGroup getGenotypeGroupFromDB( GenotypeExperimentGroup expGroup, TaxonGroup taxonGroup ) {
    List result = new ArrayList();
    String statement = getGenotypeSQLStatement( expGroup, taxonGroup );
    myLogger.info( "getGenotypeGroupFromDB: statement: " + statement );
    // A null statement means a given group holds nothing of this source, so the result is empty
    // and the database is not touched.
    if ( statement == null ) {
      return DefaultGenotypeGroup.getInstance( result );
    }

    // Alleles by experiment, then by taxon.
    Map expMap = new HashMap();
    // Each queue row is an Object[] laid out as the select of getGenotypeSQLStatement: 0 marker
    // id, 1 allele value, 2 taxon id, 3 allele number, 4 marker name.
    GDPDMGenotypeResultSetQueue queue = new GDPDMGenotypeResultSetQueue( this, statement );
    Object[] current = queue.next();
    while ( current != null ) {
      try {
        Allele allele = getAllele( current );
        Taxon taxon = getTaxon( current[2] );
        GenotypeExperiment exp = getGenotypeExperiment( (Identifier) current[0] );
        // Grouping relies on equal GenotypeExperiment and Taxon keys. The rows arrive sorted by
        // allele number within a taxon and marker, so (M1,"A",T1,"1") then (M1,"G",T1,"2") gives
        // M1 → T1 → [A, G].
        Map taxaMap = (Map) expMap.get( exp );
        if ( taxaMap == null ) {
          taxaMap = new HashMap();
          expMap.put( exp, taxaMap );
        }
        List alleleList = (List) taxaMap.get( taxon );
        if ( alleleList == null ) {
          alleleList = new ArrayList();
          taxaMap.put( taxon, alleleList );
        }
        alleleList.add( allele );
      }
      catch ( Exception e ) {
        // The row is dropped without a trace in the result, so one missing taxon or marker removes
        // just that allele.
        myLogger.warn( "getGenotypeGroupFromDB: skipped row: " + e.getMessage() );
        ExceptionUtils.logStackTrace( e, 10, myLogger, Level.WARN );
      }
      current = queue.next();
    }

    // One array is refilled for every Genotype built below.
    Object[] genotypeProps = new Object[3];
    // Both maps are HashMaps, so genotypes come out in no defined order.
    for ( Iterator itr = expMap.keySet().iterator(); itr.hasNext(); ) {
      GenotypeExperiment exp = (GenotypeExperiment) itr.next();
      Map taxaMap = (Map) expMap.get( exp );
      for ( Iterator itr2 = taxaMap.keySet().iterator(); itr2.hasNext(); ) {
        Taxon taxon = (Taxon) itr2.next();
        // All three slots are set on every pass, so no value carries over from the previous
        // genotype.
        genotypeProps[GenotypeProperty.GENOTYPE_EXPERIMENT.getRequiredIndex()] = exp;
        genotypeProps[GenotypeProperty.TAXON.getRequiredIndex()] = taxon;
        genotypeProps[GenotypeProperty.ALLELE_LIST.getRequiredIndex()] =
          AlleleList.getInstance( (List) taxaMap.get( taxon ) );
        result.add( Genotype.getInstance( genotypeProps ) );
      }
    }
    return DefaultGenotypeGroup.getInstance( result );
  }


  /**
   * The genotype table read through a GDPDMGenotypeResultSetQueue: taxa as rows and markers as
   * columns, each in the order first read. A bad row is logged and skipped.
   */
  public GenotypeTable getGenotypeTable( GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup ) {
    String statement = getGenotypeSQLStatement( experimentGroup, taxonGroup );
    myLogger.info( "getGenotypeTable: statement: " + statement );

    // With no group the final count is unknown, so the table starts at 100 and grows as needed.
    int initColumnSize = ( experimentGroup == null ) ? 100 : experimentGroup.size();
    int initRowSize = ( taxonGroup == null ) ? 100 : taxonGroup.size();
    ResizingAlleleListTable table = new ResizingAlleleListTable( initColumnSize, initRowSize );
    List newExpGroup = new ArrayList();
    List newTaxonGroup = new ArrayList();
    // With a null statement the table and both groups stay empty, but a table of the initial size
    // is still built.
    if ( statement != null ) {
      Map expIndexHash = new HashMap();
      Taxon currentTaxon = null;
      int rowIndex = -1;
      GDPDMGenotypeResultSetQueue queue = new GDPDMGenotypeResultSetQueue( this, statement );
      Object[] current = queue.next();
      while ( current != null ) {
        try {
          Allele allele = getAllele( current );
          Taxon taxon = getTaxon( current[2] );
          // Columns are keyed by the raw marker id, so getGenotypeExperiment runs once per marker.
          // If that lookup fails, the marker is not registered and each later row of it is tried
          // again and skipped.
          Integer columnIndex = (Integer) expIndexHash.get( current[0] );
          if ( columnIndex == null ) {
            GenotypeExperiment exp = getGenotypeExperiment( (Identifier) current[0] );
            columnIndex = new Integer( newExpGroup.size() );
            newExpGroup.add( exp );
            expIndexHash.put( current[0], columnIndex );
          }
          // A new row is opened each time the taxon changes, so this depends on rows sorted by taxon.
          if ( taxon != currentTaxon ) {
            currentTaxon = taxon;
            rowIndex = newTaxonGroup.size();
            newTaxonGroup.add( taxon );
          }
          // table.add gets the allele with its column and row index; alleles of the same marker
          // and taxon share one cell.
          table.add( allele, columnIndex.intValue(), rowIndex );
        }
        catch ( Exception e ) {
          myLogger.warn( "getGenotypeTable: skipped row: " + e.getMessage() );
          ExceptionUtils.logStackTrace( e, 10, myLogger, Level.WARN );
        }
        current = queue.next();
      }
    }
    return DefaultGenotypeTable.getInstance( DefaultGenotypeExperimentGroup.getInstance( newExpGroup, false ),
      DefaultTaxonGroup.getInstance( newTaxonGroup, false ), table.getAlleleListData() );
  }


  /**
   * Builds the genotype query, or returns null when a given group holds nothing of this data
   * source. A null group means no restriction on that side. Its columns are the five that
   * GDPDMGenotypeResultSetQueue reads: marker id, allele value, taxon id, allele number and marker
   * name; rows are sorted by taxon, then marker and allele number.
   */
  private String getGenotypeSQLStatement( GenotypeExperimentGroup experimentGroup, TaxonGroup taxonGroup ) {
    StringBuffer buffer = new StringBuffer();
    buffer.append( "select genotype.marker_id, genotype.allele_value, genotype.passport_id, genotype.allele_num," );
    // The where clause starts with the join condition, so every condition appendIDs adds can begin
    // with " and ".
    buffer.append( " marker.marker_name from genotype, marker where genotype.marker_id = marker.marker_id" );
    // The || stops at the first group that holds nothing of this source, so the taxon condition is
    // then never appended.
    if ( ! appendIDs( buffer, "genotype.marker_id", experimentGroup )
         || ! appendIDs( buffer, "genotype.passport_id", taxonGroup ) ) {
      return null;
    }
    // getGenotypeTable opens rows on taxon changes and getGenotypeGroupFromDB keeps alleles in
    // read order, so both depend on this sort.
    buffer.append( " order by genotype.passport_id, genotype.marker_id, genotype.allele_num" );
    return buffer.toString();
  }


  /**
   * The allele of a queue row: the allele value, numbered by the allele number column.
   */
  private static Allele getAllele( Object[] row ) {
    Map alleleProps = new HashMap();
    alleleProps.put( AlleleProperty.VALUE, row[1] );
    // The allele number is read as a String; a value that is not numeric or not a String throws
    // here, and the calling loop skips the row.
    alleleProps.put( AlleleProperty.NUM, Integer.valueOf( (String) row[3] ) );
    return Allele.getInstance( alleleProps );
  }


  /**
   * The cached taxon of this data source with the id, given as an Integer or an Identifier.
   *
   * @throws IllegalStateException when there is none.
   */
  private Taxon getTaxon( Object id ) {
    // Convert turns the Integer or Identifier into the Identifier key used by the cache.
    Taxon result = Taxon.getCachedInstance( myDataSource, Convert.convertObjectToIdentifier( id ) );
    if ( result == null ) {
      throw new IllegalStateException( "GDPDMDBConnection: could not get taxon: " + id );
    }
    return result;
  }


  /**
   * The cached marker of this data source with the id.
   *
   * @throws IllegalStateException when there is none.
   */
  private GenotypeExperiment getGenotypeExperiment( Identifier id ) {
    GenotypeExperiment result = GenotypeExperiment.getCachedInstance( myDataSource, id );
    if ( result == null ) {
      throw new IllegalStateException( "GDPDMDBConnection: could not get genotype experiment: " + id );
    }
    return result;
  }


  /**
   * Runs the select restricted by the filter and builds the elements through the property map's
   * mappings of the property class. Gives empty when the filter can match nothing.
   */
  private DBElementGroup getGroup( String select, Filter filter, Class propertyClass, Class groupClass ) {
    // A null where clause gives an empty group without a query; an empty one reads the whole
    // table.
    String where = getWhere( filter );
    if ( where == null ) {
      return getGroup( groupClass, new ArrayList() );
    }
    // The property class picks which of the map's mappings build each element from a row.
    return getDBElementGroup( select + where, myPropertyMap.getMappings( propertyClass ), groupClass, null );
  }


  /**
   * " where " and the filter's conditions through the property map; "" when nothing restricts the
   * query and null when nothing can match.
   */
  private String getWhere( Filter filter ) {
    // A condition C becomes " where C", while an empty string and null pass through unchanged for
    // the callers to read as no restriction and no match.
    String whereStatement = myPropertyMap.getSQL( filter, null );
    if ( ( whereStatement == null ) || ( whereStatement.length() == 0 ) ) {
      return whereStatement;
    }
    return " where " + whereStatement;
  }


  /**
   * Adds the ids of the group's elements from this data source to the filter as single values of
   * the property. A null group adds nothing; returns false when the group holds none of them, so
   * nothing can match.
   */
  private boolean addIDs( AbstractFilter filter, Property property, DBElementGroup group ) {
    // A null group means no restriction, so it counts as a possible match.
    if ( group == null ) {
      return true;
    }
    // A group holding ids 3 and 8 from this source and 5 from another adds two single values, for
    // 3 and 8, and returns true.
    List ids = getIDs( group );
    for ( int i = 0; i < ids.size(); i++ ) {
      filter.addValue( new FilterSingleValue( property, ids.get( i ) ) );
    }
    return ids.size() > 0;
  }


  /**
   * Appends " and column in (...)" with the ids of the group's elements from this data source. A
   * null group appends nothing; returns false when the group holds none of them.
   */
  private boolean appendIDs( StringBuffer buffer, String column, DBElementGroup group ) {
    if ( group == null ) {
      return true;
    }
    // The condition is appended even when ids is empty. The caller then gets false and throws the
    // whole statement away.
    List ids = getIDs( group );
    buffer.append( " and " );
    buffer.append( column );
    buffer.append( " in " );
    buffer.append( DefaultJDBCConnection.getInString( ids.toArray() ) );
    return ids.size() > 0;
  }


  /**
   * The ids of the group's elements that come from this data source.
   */
  private List getIDs( DBElementGroup group ) {
    List result = new ArrayList();
    for ( Iterator itr = group.iterator(); itr.hasNext(); ) {
      DBElement current = (DBElement) itr.next();
      // myDataSource is on the left, so an element with a null data source counts as foreign
      // rather than throwing.
      if ( myDataSource.equals( current.getDataSource() ) ) {
        result.add( current.getId() );
      }
    }
    return result;
  }
}
