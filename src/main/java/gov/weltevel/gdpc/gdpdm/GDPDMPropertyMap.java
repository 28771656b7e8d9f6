package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.database.AbstractPropertyMap;

/**
 * Mapping from the element properties to the tables and columns of the GDPDM database.
 */
public class GDPDMPropertyMap extends AbstractPropertyMap {

  /**
   * @param connection connection to the database for this data source.
   * @throws IllegalArgumentException if connection is null.
   */
  public GDPDMPropertyMap( GDPDMDBConnection connection ) {
    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMPropertyMap: init: connection can not be null." );
    }
  }
}
