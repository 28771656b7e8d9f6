/*
 * Decides which entries a Swing file chooser lists. Directories always pass so the user can
 * browse. Any other file passes when no extension was given, or when its name ends with a dot and
 * the stored extension.
 */
package gov.weltevel.gdpc.browser;

import java.io.File;

/**
 * A file chooser filter by file name extension. Directories are always accepted, so the user can
 * move through them.
 */
public class FileFilter extends javax.swing.filechooser.FileFilter {

    /** Without the dot; null accepts every file. */
    private final String myExtension;
    private final String myDescription;

    /**
     * @param extension the extension without the dot, e.g. "ser"; null accepts every file.
     * @param description the text the file chooser shows for this filter.
     */
    public FileFilter(String extension, String description) {
        myExtension = extension;
        myDescription = description;
    }

    public boolean accept(File file) {
        if (file.isDirectory() || (myExtension == null)) {
            return true;
        }
        // The test is case-sensitive and needs the dot: with "ser", "a.ser" passes but "a.SER" and
        // "aser" do not.
        return file.getName().endsWith("." + myExtension);
    }

    public String getDescription() {
        return myDescription;
    }
}
