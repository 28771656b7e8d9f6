/*
 * Loads a Swing icon from a class-path image named by directory plus file, or null if there is
 * none.
 */
package gov.weltevel.gdpc.util;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Finds resources on the class path.
 */
public final class ResourceLocator {

    private ResourceLocator() {}

    /**
     * @param file the icon's file name, e.g. "Remove16.gif".
     * @param dir the directory on the class path, e.g. "/browser/resources/".
     * @return the icon, or null when there is no such resource.
     */
    public static Icon getIcon(String file, String dir) {
        // dir is prepended as is, so it needs its trailing slash.
        URL url = ResourceLocator.class.getResource(dir + file);
        return (url == null) ? null : new ImageIcon(url);
    }
}
