/*
 * Applet that embeds a new pedigree viewer as its content pane and uses the viewer's menu bar as
 * its own.
 */
package gov.weltevel.gdpc.pedigree;

import javax.swing.JApplet;

public class PedigreeViewerApplet extends JApplet {

	public PedigreeViewerApplet()
	{
		super();
		try 
		{	
			PedigreeViewer viewer = new PedigreeViewer();
			setContentPane(viewer);
			setJMenuBar(viewer.getMenuBar());
			setName("Pedigree Viewer"); 
			setSize(881,700);
			setVisible(true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
