/*
 * Runs a SQL query on a background thread and hands each result row to callers through a
 * concurrent queue, so rows can be consumed while later ones are still being read. The reader
 * side, run, turns each row into a five-element array and adds it to the queue, and next polls
 * that queue from the consumer side. The two sides also share the volatile finished flag and error
 * field. Run sets them in its catch and finally blocks, and next reads them to decide between
 * waiting, returning null and throwing.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.Convert;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.database.JDBCConnection;
import gov.weltevel.gdpc.util.ExceptionUtils;

import java.sql.ResultSet;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GDPDMGenotypeResultSetQueue implements Runnable {

  private static final Logger myLogger = Logger.getLogger( GDPDMGenotypeResultSetQueue.class );

  private final String myStatement;
  private final JDBCConnection myConnection;
  private final String myDataSource;
  private final Queue myQueue;
  /**
   * Set true only in run's finally block, after the last row has been queued or the query has
   * failed.
   */
  private volatile boolean myFinished;
  /**
   * Holds only a failure of the query as a whole; errors while converting a single row are never
   * stored here.
   */
  private volatile Exception myError = null;


  public GDPDMGenotypeResultSetQueue( JDBCConnection connection, String statement ) {
    myQueue = new ConcurrentLinkedQueue();
    myFinished = false;
    myConnection = connection;
    myStatement = statement;
    myDataSource = myConnection.getDataSource();

    // The thread starts as soon as the object is built, so the query runs without any further
    // call.
    Thread thread = new Thread( this );
    thread.start();
  }


  public void run() {
    ResultSet rs = null;
    try {
      myLogger.info( "GDPDMGenotypeResultSetQueue: run: start query: " + System.currentTimeMillis() );
      rs = myConnection.executeQueryNoScroll( myStatement );
      myLogger.info( "GDPDMGenotypeResultSetQueue: run: end query: " + System.currentTimeMillis() );

      // Rows are queued one at a time as they are read, so next can hand out early rows before the
      // result set is exhausted.
      while ( rs.next() ) {
        // A failed conversion drops only that row and reading continues; for example, a null in
        // column 2 makes intern throw.
        try {
          Object[] temp = new Object[5];

          temp[0] = new Identifier( rs.getInt( 1 ) );
          temp[1] = rs.getString( 2 ).intern();
          temp[2] = Convert.convertIntToInteger( rs.getInt( 3 ) );
          temp[3] = rs.getString( 4 );
          temp[4] = rs.getString( 5 );

          myQueue.add( temp );
        }
        catch ( Exception e ) {
          myLogger.warn( "GDPDMGenotypeResultSetQueue: run: " + e.getMessage() );
          ExceptionUtils.logStackTrace( e, 10, myLogger, Level.WARN );

          e.printStackTrace();
        }
      }
    }
    catch ( Exception e ) {
      myError = e;
      myLogger.error( "GDPDMGenotypeResultSetQueue: run: problem retrieving Genotypes. error: " + e.getMessage() );
      ExceptionUtils.logStackTrace( e, 10, myLogger, Level.ERROR );
    }
    finally {
      if ( rs != null ) {
        try {
          rs.close();
        }
        catch ( Exception e ) {}
      }

      myFinished = true;
    }
  }


  /**
   * Returns the next queued row. Returns null once the reader has finished and the queue is empty.
   * While rows are still expected it checks again every second.
   *
   * @throws IllegalStateException once the queue is empty, when the query failed.
   */
  public Object[] next() {
    while ( true ) {
      // The flag is read before polling, so rows added just before the reader finished are not lost.
      boolean finished = myFinished;
      Object[] result = (Object[]) myQueue.poll();
      if ( result != null ) {
        return result;
      }

      if ( finished ) {
        if ( myError != null ) {
          throw new IllegalStateException( "GDPDMGenotypeResultSetQueue: next: query failed: " + myError.getMessage(), myError );
        }
        return null;
      }

      myLogger.info( "GDPDMGenotypeResultSetQueue: next: waiting." );
      try {
        Thread.sleep( 1000L );
      }
      catch ( Exception e ) {}
    }
  }
}
