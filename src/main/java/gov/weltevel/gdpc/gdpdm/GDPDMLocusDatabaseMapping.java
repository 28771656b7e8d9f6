/*
 * Maps a locus property to one column and handles both directions of translation.
 * getJavaObjectFactory gives a GDPDMLocusFactory that turns the column's IDs into loci.
 * getSQLSubString turns a filter on the property into a SQL condition on that column. Single
 * values become an in-list of locus IDs and ranges become bounded comparisons, all joined with or
 * and wrapped in one pair of parentheses; like values are only logged.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterRangeValue;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.FilterValueType;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.Locus;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.StringDatabaseMapping;
import gov.weltevel.gdpc.database.jof.JavaObjectFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class GDPDMLocusDatabaseMapping extends StringDatabaseMapping {

  private static final Logger myLogger = Logger.getLogger( GDPDMLocusDatabaseMapping.class );


  private final GDPDMDBConnection myConnection;


  public GDPDMLocusDatabaseMapping( Property property, String dbtable, String field, GDPDMDBConnection connection ) {
    super( property, dbtable, field );

    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMLocusDatabaseMapping: init: connection can not be null." );
    }

    myConnection = connection;
  }


  public JavaObjectFactory getJavaObjectFactory( ResultSet rs, ExtraInfo extraInfo ) throws SQLException {
    int locusIndex = rs.findColumn( myField );

    return new GDPDMLocusFactory( myProperty, locusIndex, myConnection );
  }




  public String getSQLSubString( Filter filter, ExtraInfo extraInfo ) {
    StringBuffer buffer = new StringBuffer();
    FilterValueType[] types = filter.getDefinedTypes();

    // This loop only logs unsupported filter types; it neither stops them nor changes the output.
    for ( int i = 0; i < types.length; i++ ) {
      if ( ( types[i] == FilterValueType.SINGLE_VALUE ) || ( types[i] == FilterValueType.RANGE ) || ( types[i] == FilterValueType.LIKE_VALUE ) ) {
      }
      else {
        myLogger.error( "getSQLSubString: type: " + types[i] + " not supported" );
      }
    }
    // Values are fetched for this mapping's property alone, so conditions on other properties add
    // nothing here.
    FilterValue[] singleValues = filter.getValues( myProperty, FilterValueType.SINGLE_VALUE );
    FilterValue[] rangeValues = filter.getValues( myProperty, FilterValueType.RANGE );
    FilterValue[] likeValues = filter.getValues( myProperty, FilterValueType.LIKE_VALUE );

    // if no properties - return
    if ( ( singleValues.length + rangeValues.length + likeValues.length ) == 0 ) {
      return "";
    }

    buffer.append( "(" );
    boolean notFirst = false;

    if ( singleValues.length > 0 ) {
      if ( notFirst ) {
        buffer.append( " or " );
      }
      else {
        notFirst = true;
      }

      buffer.append( "(" );

      buffer.append( this.getDBTable() );
      buffer.append( "." );
      buffer.append( this.getField() );
      buffer.append( " in " );

      // Each single value carries a Locus, and only its ID property goes into the in-list.
      List theList = new ArrayList();
      for ( int k = 0; k < singleValues.length; k++ ) {
        Locus current = (Locus) ( (FilterSingleValue) singleValues[k] ).getValue();
        theList.add( current.getProperty( LocusProperty.ID ) );
      }

      if ( theList.size() == 0 ) {
        return null;
      }

      buffer.append( DefaultJDBCConnection.getInString( theList.toArray() ) );

      buffer.append( ")" );
    }

    if ( rangeValues.length > 0 ) {
      if ( notFirst ) {
        buffer.append( " or " );
      }
      else {
        notFirst = true;
      }
      buffer.append( "(" );

      // Each range becomes "(t.f >= 'min') and (t.f <= 'max')", and ranges are joined by ") or (".
      // So two ranges give "((t.f >= 'a') and (t.f <= 'b')) or ((t.f >= 'c') and (t.f <= 'd'))".
      for ( int j = 0, m = rangeValues.length; j < m; j++ ) {
        FilterRangeValue current = (FilterRangeValue) rangeValues[j];
        if ( j > 0 ) {
          buffer.append( ") or (" );
        }

        buffer.append( "(" );

        buffer.append( this.getDBTable() );
        buffer.append( "." );
        buffer.append( this.getField() );
        // The lower bound is written from hint 1 of the minimum Identifier, while the upper bound
        // below is the plain string form of the maximum value.
        buffer.append( " >= " );
        buffer.append( "'" );
        // quotes are doubled so the value stays inside the SQL literal
        buffer.append( String.valueOf( ( (Identifier) current.getMinValue() ).getHint( 1 ) ).replace( "'", "''" ) );
        buffer.append( "'" );
        buffer.append( ") and (" );

        buffer.append( this.getDBTable() );
        buffer.append( "." );
        buffer.append( this.getField() );
        buffer.append( " <= " );
        buffer.append( "'" );
        // quotes are doubled so the value stays inside the SQL literal
        buffer.append( String.valueOf( current.getMaxValue() ).replace( "'", "''" ) );
        buffer.append( "'" );

        buffer.append( ")" );
      }
      buffer.append( ")" );
    }
    // Like values reach here only to be logged. If nothing else was present, notFirst stays false
    // and "" is returned rather than "()".
    if ( likeValues.length > 0 ) {
      myLogger.error( "getSQLSubString: type: " + FilterValueType.LIKE_VALUE + " not supported" );
    }
    if ( !notFirst ) {
      return "";
    }
    // Closes the parenthesis opened before the first clause. For example, one single-value clause
    // plus one range gives "((t.f in ...) or ((t.f >= 'a') and (t.f <= 'b')))".
    buffer.append( ")" );
    return buffer.toString();
  }


  public String toString() {
    return "GDPDMLocusDatabaseMapping:  property: " + myProperty +
      "   table: " + myDBTable + "   field: " + myField;
  }
}
