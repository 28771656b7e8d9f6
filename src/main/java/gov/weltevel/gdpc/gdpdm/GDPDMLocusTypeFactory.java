/*
 * Converts a stored locus-type string in one column into one of the display names Gene,
 * Cytological or Unknown.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;

public class GDPDMLocusTypeFactory extends AbstractJavaObjectFactory {

  private final int myIndex;


  public GDPDMLocusTypeFactory( Property property, int index ) {
    super( property );

    myIndex = index;
  }


  public Object value( Object[] row ) {
    // A null column is reported as "Unknown" rather than as null.
    if ( row[myIndex] == null ) {
      return "Unknown";
    }
    else if ( row[myIndex] instanceof String ) {
      try {
        return getType( (String) row[myIndex] );
      }
      catch ( Exception e ) {
        return null;
      }
    }
    else {
      throw new IllegalArgumentException( "GDPDMLocusTypeFactory: value: don't know how to convert type: " + row[myIndex].getClass().getName() + " to LocusType" );
    }
  }


  /**
   * Matching is case-insensitive after trimming, so " CDNA Clone " gives "Gene". Any string not
   * listed, including an empty one, gives "Unknown".
   */
  private String getType( String typeName ) {
    typeName = typeName.trim();
    if ( typeName.equalsIgnoreCase( "ssr" ) ) {
      return "Unknown";
    }
    if ( typeName.equalsIgnoreCase( "cdna clone" ) ) {
      return "Gene";
    }
    if ( typeName.equalsIgnoreCase( "cytological" ) ) {
      return "Cytological";
    }
    if ( typeName.equalsIgnoreCase( "gene" ) ) {
      return "Gene";
    }
    if ( typeName.equalsIgnoreCase( "genomic clone" ) ) {
      return "Unknown";
    }

    return "Unknown";
  }
}
