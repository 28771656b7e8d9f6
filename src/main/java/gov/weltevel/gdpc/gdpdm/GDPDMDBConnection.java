package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.DBConnectionWCache;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.database.DefaultJDBCConnectionWCache;
import gov.weltevel.gdpc.database.JDBCConnection;

import org.apache.log4j.Logger;

/**
 * DBConnection for access to a GDPDM jdbc database.
 */
public class GDPDMDBConnection extends DefaultJDBCConnectionWCache implements JDBCConnection, DBConnectionWCache {

  private static final Logger myLogger = Logger.getLogger( GDPDMDBConnection.class );

  private final GDPDMPropertyMap myPropertyMap;
  private final DBElementCache myCache;
  private final String myDataSource;


  /**
   * Create a dbconnection with the given parameters; see GraingenesDBConnection. The cache is
   * loaded here.
   */
  public GDPDMDBConnection( String dataSource, String description, String driverName, String url, String userID,
                            String password ) {
    super( dataSource, description, driverName, url, userID, password );
    myDataSource = dataSource;
    myPropertyMap = new GDPDMPropertyMap( this );
    myCache = DBElementCache.getInstance( this );
    myCache.run();
  }


  public GDPDMDBConnection( String dataSource, String description, String driverName, String url, String userID,
                            char[] password ) {
    super( dataSource, description, driverName, url, userID, password );
    myDataSource = dataSource;
    myPropertyMap = new GDPDMPropertyMap( this );
    myCache = DBElementCache.getInstance( this );
    myCache.run();
  }
}
