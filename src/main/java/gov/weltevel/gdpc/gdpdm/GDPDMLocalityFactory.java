/*
 * Converts the locality ID in one column of a row into a locality object, taken from the
 * DBElementCache for this connection and keyed by the connection's data source.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Convert;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;

import org.apache.log4j.Logger;

public class GDPDMLocalityFactory extends AbstractJavaObjectFactory {

  private static final Logger myLogger = Logger.getLogger( GDPDMLocalityFactory.class );

  private final int myIndex;
  private final String myDataSource;
  private final GDPDMDBConnection myConnection;
  private final DBElementCache myCache;


  public GDPDMLocalityFactory( Property property, int index, GDPDMDBConnection connection ) {
    super( property );

    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMLocalityFactory: init: connection can not be null." );
    }

    myIndex = index;
    myConnection = connection;
    myDataSource = myConnection.getDataSource();
    myCache = DBElementCache.getInstance( myConnection );
  }


  public Object value( Object[] row ) {
    // A null column means no locality, so null is returned without any lookup.
    if ( row[myIndex] == null ) {
      return null;
    }

    // A value that cannot become an Identifier is treated as bad input and throws. A failing cache
    // lookup is only logged and yields null.
    Identifier id = Convert.convertObjectToIdentifier( row[myIndex] );
    if ( id != null ) {
      try {
        return myCache.getLocalityGroup().getLocality( myDataSource, id );
      }
      catch ( Exception e ) {
        myLogger.error( "value: problem getting locality.  error: " + e.getMessage() );
      }
    }
    else {
      throw new IllegalArgumentException( "GDPDMLocalityFactory: value: unable to get Identifier: " +
        row[myIndex].toString() );
    }

    return null;
  }
}
