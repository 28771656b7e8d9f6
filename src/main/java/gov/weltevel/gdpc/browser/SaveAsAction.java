package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.util.GDPCPrefs;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * A save as action that exports the browser's data as a Java serialized file.
 * <p>The directory of the last successful save is saved with the preferences
 * using GDPCPrefs.
 * <p>One instance is kept for each browser.
 */
class SaveAsAction extends AbstractAction
implements Runnable {

	/**
	 * One action per browser, keyed by the Browser; entries are never removed, so each instance
	 * lives as long as the class.
	 */
	static private final Map
		myInstances = new HashMap( 1 );
    public static final String TEXT = "Save As...";
    
    private final Browser myBrowser;
    private JFileChooser myFileChooser = null;
	private FileFilter myJavaSerializedFilter = null; 


    /**
     * Do not allow public creation of actions.
     *
     * @param browser
     */
    private SaveAsAction(Browser browser) {
    	super( TEXT, ResourceLocator.getIcon("SaveAs16.gif", "/browser/resources/") );
        myBrowser = browser;
    }
	

	/**
	 * Gives the instance of this class corresponding to the specified
	 * Browser, creating it if needed.
	 *
	 * @param browser a Browser
	 * @return the instance of this class for the browser.
	 */
	public static SaveAsAction getInstance( Browser browser ) {
		// The same browser always gets the same instance, created on first request.
		SaveAsAction
			result = (SaveAsAction)myInstances.get( browser );
		if ( result == null ) {
			result = new SaveAsAction( browser );
			myInstances.put( browser, result );
		}
		return result;		
	}

	
    /**
     * Display a file chooser at the last saved path.  If the user approves,
     * the chosen directory gets saved as the last path.
     *
     * @param e
     */
    public void actionPerformed( ActionEvent e ) {
		// The chooser is built on first use and then reused, so it keeps the last directory and
		// file across saves.
		if ( myFileChooser == null ) {
			createFileChooser();
		}

        int returnVal = myFileChooser.showSaveDialog( myBrowser );
        // Cancelling leaves the saved directory untouched and writes nothing.
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
			//save the path in the preferences.
			GDPCPrefs.putSaveDir( myFileChooser.getCurrentDirectory().getPath() );

            // The export runs off the event thread and reads the chooser's selected file when the
            // thread runs.
            new Thread( this ).start();
        }
    }

    public void run() {
        try {
            myBrowser.showHourGlass(true);
            myBrowser.exportJavaSerializedFile(myFileChooser.getSelectedFile());
        }
        finally {
            myBrowser.showHourGlass(false);
        }

    }

	
	/**
	 * Creates the file chooser to save as a Java serialized file.
	 * If there is a saved directory, it will show its contents.
	 * @see GDPCPrefs#getSaveDir()
	 * @post myFileChooser != null 
	 */
	private void createFileChooser() {
		String
			saveDir = GDPCPrefs.getSaveDir();
		// A null saved directory makes JFileChooser open at the user's default directory.
		myFileChooser = new JFileChooser( saveDir );

		// use the Java serialized file filter

		myJavaSerializedFilter
			= new FileFilter( null, "Java Serialized" );
		// FileFilter resolves to the class in this package, since javax.swing.filechooser is not
		// imported.
		myFileChooser.setFileFilter( myJavaSerializedFilter );
	}

}
