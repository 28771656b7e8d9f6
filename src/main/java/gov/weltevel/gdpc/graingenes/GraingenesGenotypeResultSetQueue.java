/*
 * Runs one SQL query on a background thread and passes its rows to a single consumer through a
 * concurrent queue. The constructor starts the thread, and run reads each row into a three-slot
 * array of experiment Identifier, value string and taxon id. next polls the queue and sleeps a
 * second whenever the queue is empty but the producer is still running. The volatile finished flag
 * and error let the consumer tell the end of the data from a failed query.
 */
package gov.weltevel.gdpc.graingenes;

import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.database.JDBCConnection;
import gov.weltevel.gdpc.util.ExceptionUtils;

import java.sql.ResultSet;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GraingenesGenotypeResultSetQueue implements Runnable
{
	private static final Logger myLogger = Logger
			.getLogger(GraingenesGenotypeResultSetQueue.class);
	private final String myStatement;
	private final JDBCConnection myConnection;
	private final Queue<Object[]> myQueue = new ConcurrentLinkedQueue<Object[]>();
	/**
	 * Set in finally, so next stops waiting even when the query throws.
	 */
	private volatile boolean myFinished = false;
	private volatile Exception myError = null;

	public GraingenesGenotypeResultSetQueue(final JDBCConnection connection,
			final String statement)
	{
		myConnection = connection;
		myStatement = statement;
		// The thread starts inside the constructor, so run may begin before the caller has the
		// object.
		final Thread thread = new Thread(this);
		thread.start();
	}

	public void run()
	{
		ResultSet rs = null;
		try
		{
			myLogger.info("GraingenesGenotypeResultSetQueue: run: start query: " + System.currentTimeMillis());
			rs = myConnection.executeQueryNoScroll(myStatement);
			myLogger.info("GraingenesGenotypeResultSetQueue: run: end query: "+System.currentTimeMillis());
			while (rs.next())
			{
				try
				{
					final Object[] temp = new Object[3];
					// Get Exp info.
					temp[0] = new Identifier(rs.getString(1));
					temp[1] = rs.getString(2);
					temp[2] = rs.getInt(3);
					myQueue.add(temp);
				}
				catch (final Exception e)
				{
					// A row that cannot be read is logged and skipped, and later rows are still
					// queued.
					myLogger.warn("GraingenesGenotypeResultSetQueue: run: " + e.getMessage());
					ExceptionUtils.logStackTrace(e, 10, myLogger, Level.WARN);
					e.printStackTrace();
				}
			}
		}
		catch (final Exception e)
		{
			myError = e;
			myLogger
					.error("GraingenesGenotypeResultSetQueue: run: problem retrieving Genotypes. error: "
							+ e.getMessage());
			ExceptionUtils.logStackTrace(e, 10, myLogger, Level.ERROR);
		}
		finally
		{
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (final Exception e)
				{
				}
			}
			myFinished = true;
		}
	}

	/**
	 * The next row, or null once the producer has finished and the queue is empty.
	 *
	 * @throws IllegalStateException once the queue is empty, when the query failed.
	 */
	public Object[] next()
	{
		while (true)
		{
			// Read the flag before polling so rows added just before finishing are not lost.
			final boolean finished = myFinished;
			final Object[] result = myQueue.poll();
			if (result != null)
				return result;
			if (finished)
			{
				if (myError != null)
					throw new IllegalStateException("GraingenesGenotypeResultSetQueue: next: query failed: "
							+ myError.getMessage(), myError);
				return null;
			}
			myLogger.info("GraingenesGenotypeResultSetQueue: next: waiting.");
			try
			{
				// Waits a second before polling again, so each empty poll can delay the consumer
				// by up to that long.
				Thread.sleep(1000);
			}
			catch (final Exception e)
			{
			}
		}
	}
}
