/*
 * Hands out one lazily opened connection per test database, each an in-memory H2 database in MySQL
 * mode filled by a SQL script when opened. The getters are synchronized, so concurrent callers
 * still share one connection per database for the whole run.
 */
package gov.weltevel.gdpc;

import gov.weltevel.gdpc.gdpdm.GDPDMDBConnection;
import gov.weltevel.gdpc.graingenes.GraingenesDBConnection;

/**
 * The stand-in databases of stubs/, loaded into H2 in MySQL mode; one connection each per run.
 */
public final class TestDatabases {

    public static final String DRIVER = "org.h2.Driver";

    private static GraingenesDBConnection myGraingenes = null;
    private static GDPDMDBConnection myGdpdm = null;

    private TestDatabases() {}

    /** An H2 URL that loads stubs/NAME.sql on opening. */
    public static String getURL(String name) {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its connections close, so its
        // data stays for later connections in the run.
        return "jdbc:h2:mem:" + name + ";MODE=MySQL;DB_CLOSE_DELAY=-1;NON_KEYWORDS=VALUE"
            + ";INIT=RUNSCRIPT FROM 'stubs/" + name + ".sql'";
    }

    public static synchronized GraingenesDBConnection getGraingenes() {
        if (myGraingenes == null) {
            myGraingenes = new GraingenesDBConnection("graingenes", "stand-in", DRIVER,
                                                      getURL("graingenes"), "sa", "");
        }
        return myGraingenes;
    }

    public static synchronized GDPDMDBConnection getGdpdm() {
        if (myGdpdm == null) {
            myGdpdm = new GDPDMDBConnection("gdpdm", "stand-in", DRIVER, getURL("gdpdm"), "sa", "");
        }
        return myGdpdm;
    }
}
