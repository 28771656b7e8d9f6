/*
 * Translates a locus-type property between display names and the strings stored in the database.
 * Filtering goes from display to database: each display name chosen in a filter expands into one
 * or more stored strings for an in-list. Reading goes the other way through GDPDMLocusTypeFactory,
 * which folds stored strings back into the same display names.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.FilterValueType;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.SimpleDatabaseMapping;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GDPDMLocusTypeDatabaseMapping extends SimpleDatabaseMapping {

  private static final Logger myLogger = Logger.getLogger( GDPDMLocusTypeDatabaseMapping.class );


  public GDPDMLocusTypeDatabaseMapping( Property property, String dbtable, String field ) {
    super( property, dbtable, field );
  }


  /**
   * Builds "(t.f in <quoted list>)" from single values, with each display type expanded into every
   * matching database string. For example, "Gene" gives gene and cdna clone. Other filter types
   * are logged and skipped. With no single values, "" is returned.
   */
  public String getSQLSubString( Filter filter, ExtraInfo extraInfo ) {
    StringBuffer buffer = new StringBuffer();
    FilterValueType[] types = filter.getDefinedTypes();
    buffer.append( "(" );
    boolean notFirst = false;
    // Each SINGLE_VALUE entry among the defined types adds one "t.f in (...)" clause, joined to
    // any earlier clause by " or ". Every other type is logged and adds nothing.
    for ( int i = 0, n = types.length; i < n; i++ ) {
      if ( types[i].equals( FilterValueType.SINGLE_VALUE ) ) {
	if ( notFirst ) {
          buffer.append( " or " );
        }
	else {
          notFirst = true;
        }

        buffer.append( this.getDBTable() );
        buffer.append( "." );
        buffer.append( this.getField() );
        buffer.append( " in " );

        FilterValue[] list = filter.getValues( myProperty, types[i] );

        List strList = new ArrayList();
        for ( int j = 0, m = list.length; j < m; j++ ) {
          FilterSingleValue current = (FilterSingleValue) list[j];

          // Values here are display names such as "Gene", not database strings; addDatabaseTypes
          // appends their stored forms to strList.
          String locusType = (String) current.getValue();

          addDatabaseTypes( locusType, strList );
	}

        buffer.append( DefaultJDBCConnection.getInStringWithQuotes( strList.toArray() ) );
      }
      else {
        if ( types[i].equals( FilterValueType.RANGE ) ) {
          myLogger.error( "getSQLSubString: type: " + types[i] + " not supported" );
        }
        else if ( types[i].equals( FilterValueType.LIKE_VALUE ) ) {
          myLogger.error( "getSQLSubString: type: " + types[i] + " not supported" );
        }
        else {
          myLogger.error( "getSQLSubString: type: " + types[i] + " not supported" );
	}
      }
    }
    if ( !notFirst ) {
      return "";
    }
    buffer.append( ")" );

    return buffer.toString();
  }


  /**
   * Display names are matched exactly and case-sensitively, so a name other than Unknown,
   * Cytological or Gene adds nothing. "Unknown" expands to SSR and genomic clone, the two stored
   * strings the factory reads back as Unknown.
   */
  private void addDatabaseTypes( String locusType, List list ) {
    if ( locusType.equals( "Unknown" ) ) {
      list.add( "SSR" );
      list.add( "genomic clone" );
    }
    else if ( locusType.equals( "Cytological" ) ) {
      list.add( "cytological" );
    }
    else if ( locusType.equals( "Gene" ) ) {
      list.add( "gene" );
      list.add( "cdna clone" );
    }
  }


  public JavaObjectFactory getJavaObjectFactory( ResultSet rs, ExtraInfo extraInfo ) throws SQLException {
    int index = rs.findColumn( myField );

    // Compared by identity, so only the locus-type property can be converted; any other property
    // mapped here fails with IllegalStateException when a factory is requested.
    if ( myProperty == LocusProperty.LOCUS_TYPE ) {
      return new GDPDMLocusTypeFactory( myProperty, index );
    } 
    else {
      throw new IllegalStateException( "GDPDMLocusTypeDatabaseMapping: getJavaObjectFactory: Don't know how to convert: " + myProperty );
    }
  }


  public String toString() {
    return "GDPDMLocusTypeDatabaseMapping:  property: " + myProperty +
      "   table: " + myDBTable + "   field: " + myField;
  }
}
