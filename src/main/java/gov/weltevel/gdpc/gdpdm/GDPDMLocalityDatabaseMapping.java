/*
 * Maps a locality property to a locality-ID column and builds a GDPDMLocalityFactory for that
 * column's position. The factory resolves each ID through the DBElementCache tied to this
 * connection, which is why a null connection is rejected up front.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.StringDatabaseMapping;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GDPDMLocalityDatabaseMapping extends StringDatabaseMapping {

  private final GDPDMDBConnection myConnection;
  private final DBElementCache myCache;


  public GDPDMLocalityDatabaseMapping( Property property, String dbtable, String field, GDPDMDBConnection connection ) {
    super( property, dbtable, field );

    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMLocalityDatabaseMapping: init: connection can not be null." );
    }

    myConnection = connection;
    myCache = DBElementCache.getInstance( myConnection );
  }


  public JavaObjectFactory getJavaObjectFactory( ResultSet rs, ExtraInfo extraInfo ) throws SQLException {
    // A missing column is not tolerated here: findColumn throws SQLException to the caller instead
    // of yielding -1 as the germplasm mapping does.
    int localityIDIndex = rs.findColumn( myField );

    return new GDPDMLocalityFactory( myProperty, localityIDIndex, myConnection );
  }


  public String toString() {
    return "GDPDMLocalityDatabaseMapping:  property: " + myProperty +
      "   table: " + myDBTable + "   field: " + myField;
  }
}
