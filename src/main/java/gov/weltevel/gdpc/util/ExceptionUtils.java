/*
 * Logs an exception's toString and then up to a caller-given number of its stack frames through
 * log4j, each as its own entry at one level.
 */
package gov.weltevel.gdpc.util;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Helpers for reporting exceptions.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {}

    /**
     * Logs the exception and at most the first maxFrames frames of its stack trace, one line
     * each, at the given level.
     */
    public static void logStackTrace(Throwable e, int maxFrames, Logger logger, Level level) {
        logger.log(level, e.toString());
        StackTraceElement[] frames = e.getStackTrace();
        // Zero or negative maxFrames logs only the exception line.
        int n = Math.min(maxFrames, frames.length);
        for (int i = 0; i < n; i++) {
            logger.log(level, "    at " + frames[i]);
        }
    }
}
