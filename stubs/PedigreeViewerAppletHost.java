// Stand-in for a browser's applet host: makes the PedigreeViewerApplet, calls init() and start()
// as a browser would, and shows the applet in a JFrame.

import gov.weltevel.gdpc.pedigree.PedigreeViewerApplet;

import javax.swing.JFrame;

public class PedigreeViewerAppletHost {
	public static void main(String[] args)
	{
		PedigreeViewerApplet applet = new PedigreeViewerApplet();
		applet.init();
		applet.start();
		JFrame frame = new JFrame(applet.getName());
		// Closing the frame exits at once and never calls the applet's stop() or destroy(), which
		// a browser calls before unloading an applet.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(applet);
		frame.setSize(applet.getSize());
		frame.setVisible(true);
	}
}
