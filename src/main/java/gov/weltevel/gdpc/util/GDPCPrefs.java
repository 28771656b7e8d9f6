/*
 * Saves and reads back the last save directory under one key of this package's per-user
 * preferences.
 */
package gov.weltevel.gdpc.util;

import java.util.prefs.Preferences;

/**
 * The user's saved settings, kept with java.util.prefs.
 */
public final class GDPCPrefs {

    private static final String SAVE_DIR = "saveDir";

    private GDPCPrefs() {}

    /**
     * Every call resolves the same node, so a put is seen by later gets.
     */
    private static Preferences getPreferences() {
        return Preferences.userNodeForPackage(GDPCPrefs.class);
    }

    /** The directory of the last save. */
    public static void putSaveDir(String dir) {
        getPreferences().put(SAVE_DIR, dir);
    }

    /** The directory of the last save, or null if there was none. */
    public static String getSaveDir() {
        return getPreferences().get(SAVE_DIR, null);
    }
}
