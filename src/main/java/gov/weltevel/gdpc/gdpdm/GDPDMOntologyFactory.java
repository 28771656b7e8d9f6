/*
 * Produces the phenotype ontology element for a row from its trait id column at a fixed index, by
 * looking the id up in the DBElementCache for the connection's data source. GDPDMDBConnection's
 * phenotype reader skips a row whose ontology comes back null, which covers both a null column and
 * a failed lookup.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Convert;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;

import org.apache.log4j.Logger;

/**
 * Resolves the phenotype ontology id in each row through the shared element cache for this
 * connection's data source.
 */
public class GDPDMOntologyFactory extends AbstractJavaObjectFactory {

  private static final Logger myLogger = Logger.getLogger( GDPDMOntologyFactory.class );

  private final int myIndex;
  private final String myDataSource;
  private final DBElementCache myCache;


  public GDPDMOntologyFactory( Property property, int index, GDPDMDBConnection connection ) {
    super( property );

    // Checked first, because the data source and the cache are both read from the connection.
    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMOntologyFactory: init: connection can not be null." );
    }

    myIndex = index;
    myDataSource = connection.getDataSource();
    // This is the same cache instance the connection loads, so lookups only find traits once the
    // connection's cache has them.
    myCache = DBElementCache.getInstance( connection );
  }


  /**
   * A null column gives null. An id that cannot be converted throws IllegalArgumentException. A
   * failed lookup is logged and returns null.
   */
  public Object value( Object[] row ) {
    if ( row[myIndex] == null ) {
      return null;
    }

    // A value that Convert cannot turn into an Identifier is a bad row, so it throws rather than
    // giving null like a missing trait.
    Identifier id = Convert.convertObjectToIdentifier( row[myIndex] );
    if ( id == null ) {
      throw new IllegalArgumentException( "GDPDMOntologyFactory: value: unable to get Identifier: " +
        row[myIndex].toString() );
    }
    try {
      // A trait that is not in the cache is not an exception here; the cache's result, null
      // included, is returned as it is.
      return myCache.getPhenotypeOntologyGroup().getPhenotypeOntology( myDataSource, id );
    }
    catch ( Exception e ) {
      myLogger.error( "value: problem getting phenotype ontology.  error: " + e.getMessage() );
    }

    return null;
  }
}
