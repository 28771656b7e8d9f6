/*
 * Finds the two columns a germplasm type can come from in a result set and passes their positions
 * to a GDPDMGermplasmTypeFactory. The first column, myField, holds a sample status code. The
 * second, myField2, supplies the value used when no code applies.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.SimpleDatabaseMapping;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class GDPDMGermplasmTypeDatabaseMapping extends SimpleDatabaseMapping {

  private static final Logger myLogger = Logger.getLogger( GDPDMGermplasmTypeDatabaseMapping.class );


  private final String myDBTable2;
  private final String myField2;


  public GDPDMGermplasmTypeDatabaseMapping( Property property, String dbtable1, String field1, String dbtable2, String field2 ) {
    super( property, dbtable1, field1 );

    myDBTable2 = dbtable2;
    myField2 = field2;
  }


  public JavaObjectFactory getJavaObjectFactory( ResultSet rs, ExtraInfo extraInfo ) throws SQLException {

    // -1 marks a column that is absent from the result set, because findColumn's exception is
    // swallowed; the factory then skips that column.
    int index = -1;
    try {
      index = rs.findColumn( myField );
    }
    catch( Exception e ) {}

    int index2 = -1;
    try {
      index2 = rs.findColumn( myField2 );
    }
    catch( Exception ex ) {}

    return new GDPDMGermplasmTypeFactory( myProperty, index, index2 );
  }


  public String toString() {
    return "GDPDMGermplasmTypeDatabaseMapping:  property: " + myProperty +
      "   table1: " + myDBTable + "   field1: " + myField +
      "   table2: " + myDBTable2 + "   field2: " + myField2;
  }
}
