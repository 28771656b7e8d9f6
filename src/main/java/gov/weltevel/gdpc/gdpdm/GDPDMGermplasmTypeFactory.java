/*
 * Turns a row into a germplasm type string by looking up the sample status code from one column in
 * a fixed table of labels. When that gives nothing, the raw value of a second column is returned
 * instead. The column positions come from GDPDMGermplasmTypeDatabaseMapping, with -1 meaning the
 * column was not found.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.jof.AbstractJavaObjectFactory;

import java.util.HashMap;
import java.util.Map;

public class GDPDMGermplasmTypeFactory extends AbstractJavaObjectFactory {

  /**
   * Keys are trimmed code strings as they appear in the row; a code not present here looks up as
   * null.
   */
  private static final Map SAMPSTAT_CODES;

  private final int myIndex;
  private final int myIndex2;


  static {
    SAMPSTAT_CODES = new HashMap();
    SAMPSTAT_CODES.put( "100", "Wild" );
    SAMPSTAT_CODES.put( "110", "Natural" );
    SAMPSTAT_CODES.put( "114", "Inbred developed from wild" );
    SAMPSTAT_CODES.put( "120", "Semi-natural/wild" );
    SAMPSTAT_CODES.put( "200", "Weedy" );
    SAMPSTAT_CODES.put( "300", "Traditional cultivar/landrace" );
    SAMPSTAT_CODES.put( "314", "Inbred developed from landrace" );
    SAMPSTAT_CODES.put( "400", "Breeding/research material" );
    SAMPSTAT_CODES.put( "410", "Breeder Line" );
    SAMPSTAT_CODES.put( "411", "Synthetic Population" );
    SAMPSTAT_CODES.put( "412", "Hybrid" );
    SAMPSTAT_CODES.put( "413", "Founder stock" );
    SAMPSTAT_CODES.put( "414", "Inbred" );
    SAMPSTAT_CODES.put( "415", "Segregating Population" );
    SAMPSTAT_CODES.put( "420", "Mutant/genetic stock" );
    SAMPSTAT_CODES.put( "500", "Advanced" );
  }


  public GDPDMGermplasmTypeFactory( Property property, int index, int index2 ) {
    super( property );

    myIndex = index;
    myIndex2 = index2;
  }


  public Object value( Object[] row ) {

    String germplasm_type = null;

    if ( myIndex != -1 ) {
      String sampstat = (String) row[myIndex];
      if ( sampstat != null ) {
        sampstat = sampstat.trim();
      }
      // For example, " 410 " trims to "410" and gives "Breeder Line". An empty or unlisted code
      // leaves the type null, so the second column is tried.
      if ( sampstat != null && ! sampstat.equals( "" ) ) {
        try {
          germplasm_type = (String) SAMPSTAT_CODES.get( sampstat );
        }
        catch ( Exception e ) {}
      }
    }

    if ( germplasm_type == null && myIndex2 != -1 ) {
      germplasm_type = (String) row[myIndex2];
    }

    return germplasm_type;
  }
}
