/*
 * Maps an ontology property to one result-set column and passes that column's position, with the
 * connection, to a GDPDMOntologyFactory. The connection must not be null, and the constructor
 * rejects null with IllegalArgumentException before anything is built.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.StringDatabaseMapping;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

public class GDPDMOntologyDatabaseMapping extends StringDatabaseMapping {

  private final GDPDMDBConnection myConnection;


  public GDPDMOntologyDatabaseMapping( Property property, String dbtable, String field, GDPDMDBConnection connection ) {
    super( property, dbtable, field );

    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMOntologyDatabaseMapping: init: connection can not be null." );
    }

    myConnection = connection;
  }


  public JavaObjectFactory getJavaObjectFactory( ResultSet rs, ExtraInfo extraInfo ) throws SQLException {
    // A column missing from the result set makes findColumn throw SQLException to the caller
    // instead of yielding -1.
    int ontologyIndex = rs.findColumn( myField );

    return new GDPDMOntologyFactory( myProperty, ontologyIndex, myConnection );
  }


  public String toString() {
    return "GDPDMOntologyDatabaseMapping:  property: " + myProperty +
      "   table: " + myDBTable + "   field: " + myField;
  }
}
