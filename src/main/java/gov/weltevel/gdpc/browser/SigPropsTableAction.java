/*
 * Builds a modal dialog with two check-box columns, one for row properties and one for column
 * properties. In it the user picks which properties count as significant when the browser merges
 * table headings. The dialog is built once in the constructor and reused: actionPerformed centres
 * and shows it, while the Ok button or closing the window only hides it. Each box change updates
 * the browser's table at once, and callers read or set the choices through the get and set
 * methods.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.util.ResourceLocator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;

class SigPropsTableAction extends AbstractAction
implements Runnable {

	public static final String
		TEXT = "Merge";
	
	private final Browser myBrowser;
	private JDialog myDialog = null;
	private final SigPropsTableAction mySelf;

	/**
	 * Indexed by Property.getIndex(), not by position in the property array, so a property's box
	 * can be found directly from the property.
	 */
	private final SigPropertyCheckBox[]
        myRowSigList, myColumnSigList;


	/**
	 *
	 * @param browser
	 * @param rowLabel
	 * @param rowProps
	 * @param colLabel
	 * @param colProps
	 */
	public SigPropsTableAction(Browser browser, String rowLabel, Property[] rowProps, String colLabel, Property[] colProps) {
		super( TEXT, ResourceLocator.getIcon("sortedByTypes.gif", "/browser/resources/") );
		myBrowser = browser;
		// Sized before createDialog runs, because getCheckBoxes fills these arrays while building
		// the dialog.
		myRowSigList = new SigPropertyCheckBox[rowProps.length];
		myColumnSigList = new SigPropertyCheckBox[colProps.length];

		createDialog(rowLabel, rowProps, colLabel, colProps);

		// mySelf lets the Ok button's anonymous listener start this object's run, since this
		// inside that listener means the anonymous action. It is read only on click, after
		// construction has finished.
		mySelf = this;
	}


	/**
	 * Shows the merge dialog.
	 *
	 * @param e
	 */
	public void actionPerformed( ActionEvent e ) {
		myDialog.setLocationRelativeTo(myBrowser);
		// The dialog is modal, so this call blocks until the dialog is hidden by Ok or by closing
		// it.
		myDialog.setVisible(true);
	}



    private void createDialog(String rowLabel, Property[] rowProps, String columnLabel, Property[] columnProps) {
		Frame frame = JOptionPane.getFrameForComponent(myBrowser);
		myDialog = new JDialog(frame, true);
		myDialog.setTitle(TEXT);
		myDialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		myDialog.setUndecorated(false);
		myDialog.getRootPane().setWindowDecorationStyle(JRootPane.NONE);

		Container contentPane = myDialog.getContentPane();
		contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));

		JPanel checkingPanel = new JPanel();
		checkingPanel.setLayout(new BoxLayout(checkingPanel, BoxLayout.X_AXIS));
		checkingPanel.add(getCheckBoxes(rowLabel, rowProps, myRowSigList));
		checkingPanel.add(getCheckBoxes(columnLabel, columnProps, myColumnSigList));


		// add a panels to the pane

		JPanel whole = new JPanel(new BorderLayout());
		whole.add(getExplainPanel(), BorderLayout.NORTH);
		whole.add(checkingPanel, BorderLayout.CENTER);
		whole.add(getButtonsPanel(), BorderLayout.SOUTH);

		contentPane.add(whole);

		// make the dialog well behaved

		myDialog.pack();
		myDialog.validate();
		myDialog.setResizable(true);
	}








    private JPanel getExplainPanel() {
        JPanel result = new JPanel();
        result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
        result.add(Box.createRigidArea(new Dimension(1, 10)));

        // A plain JLabel shows one line, so the explanation is split over five labels stacked in a
        // vertical box.
        String message = "This dialog allows you to condense the table based on the row and column";
		JLabel label = new JLabel(message);
		result.add(label);

		message = "headings.  Check all properties that you want to be significant when merging table";
		label = new JLabel(message);
		result.add(label);

		message = "headings.   For example, any row heading having identical values for the significant properties";
		label = new JLabel(message);
		result.add(label);

		message = "will be merged. Any values within the table that end up in the same cell, as a result of";
		label = new JLabel(message);
		result.add(label);

		message = "the merge, will be delimited with a colon.";
		label = new JLabel(message);
		result.add(label);
        return result;
    }

	private JComponent getCheckBoxes(String label, Property[] properties, SigPropertyCheckBox[] sigList) {
        JPanel result = new JPanel();
		result.setLayout(new BoxLayout(result, BoxLayout.Y_AXIS));
        result.add( Box.createRigidArea( new Dimension( 1, 10 ) ) );

		result.add( new JLabel(label) );

        result.add( Box.createRigidArea( new Dimension( 1, 10 ) ) );

        JPanel checkBoxes = new JPanel();
		checkBoxes.setLayout(new BoxLayout(checkBoxes, BoxLayout.Y_AXIS));
		SigPropertyCheckBox current;
		int n = properties.length;
		for (int i=0; i<n; i++) {
            // Every box starts checked, which makes all properties significant by default.
            current = new SigPropertyCheckBox(properties[i], myBrowser, true);
			checkBoxes.add(current);
			// The slot is chosen by the property's own index, so each index must lie below the
			// array length or this throws. For properties with indices 2, 0, 1 in that order, the
			// boxes land in slots 2, 0 and 1.
			sigList[current.getProperty().getIndex()] = current;
		}
		JScrollPane scroll = new JScrollPane(checkBoxes);
		scroll.setPreferredSize(new Dimension(200, 200));
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		result.add(scroll);
        return result;
	}



	private JPanel getButtonsPanel() {
		JPanel result = new JPanel( new FlowLayout() );
		result.add( getOkButton() );
		return result;
	}



	private JButton getOkButton() {
		JButton okButton = new JButton( "Ok" );
		okButton.addActionListener( new AbstractAction() {
			public void actionPerformed( ActionEvent e ) {

				// Runs run on a new thread. run only hides the dialog, which lets the blocked
				// setVisible call in actionPerformed return.
				new Thread( mySelf ).start();
			}
		} );
		return okButton;
	}



    /**
     *  Returns a list of checked Property objects.
     * @param checkBoxes
     * @return 
     */
    private List getCheckedProps(SigPropertyCheckBox[] checkBoxes) {
        List result = new ArrayList();
        SigPropertyCheckBox current;
        // Walks the boxes in index order, so the result lists selected properties ordered by their
        // index, not by when they were checked.
        for (int i=0; i<checkBoxes.length; i++) {
            current = checkBoxes[i];
            if (current.isSelected()) {
                result.add(current.getProperty());
            }
        }
        return result;
    }

    public List getRowCheckedProps() {
        return getCheckedProps(myRowSigList);
    }

    public List getColumnCheckedProps() {
        return getCheckedProps(myColumnSigList);
    }

    /**
     *  Sets the checked properties based on a list of properties.
     * @param props a List of Property objects
     */
    public void setRowCheckedProps(List props) {
        if (props == null)
            return;
        // Clears every box first, so the list replaces the selection instead of adding to it. Each
        // box that changes notifies the browser's table.
        uncheckAll(myRowSigList);
        Iterator itr = props.iterator();
        Property current;
        while (itr.hasNext()) {
            current = (Property) itr.next();
            try {
                // A property whose index falls outside this array makes the lookup throw, and the
                // catch drops it, so such properties are skipped.
                myRowSigList[current.getIndex()].setSelected(true);
            }
            catch (Exception e) {}
        }
    }

    /**
     *  Sets the checked properties based on a list of properties.
     * @param props a List of Property objects
     */
    public void setColumnCheckedProps(List props) {
        if (props == null)
            return;
        uncheckAll(myColumnSigList);
        Iterator itr = props.iterator();
        Property current;
        while (itr.hasNext()) {
            current = (Property) itr.next();
            try {
                myColumnSigList[current.getIndex()].setSelected(true);
            }
            catch (Exception e) {}
        }
    }

    private void uncheckAll(SigPropertyCheckBox[] list) {
        for (int i=0; i<list.length; i++)
            list[i].setSelected(false);
    }


	public void run() {
		// Hiding the modal dialog ends the wait in actionPerformed. The check boxes keep their
		// states for later reads.
		myDialog.setVisible(false);
	}
}
