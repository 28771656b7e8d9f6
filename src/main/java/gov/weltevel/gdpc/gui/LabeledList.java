package gov.weltevel.gdpc.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

/**
 * This is a JPanel with a JList aligned with a JLabel.
 */
public class LabeledList extends JPanel {
	private final GenericList myList;
	private final String myLabel;

	/**
	 * Rows shown before scrolling. This is applied after GenericList's own default, which is also
	 * ten.
	 */
	private static final int VIEW_PORT_LENGTH = 10;

	/**
	 * Creates a new LabeledList with an empty list and the given label.
	 *
	 * @param label the text label to use.  This can be null.
	 */
	public LabeledList(String label) {
		myLabel = label;
		myList = new GenericList();
		init();
	}

	/**
	 * Creates a new LabeledList with the given initial Vector and label.
	 *
	 * @param label text label used.  This can null.
	 * @param vector the Vector to use as the initial list contents.  This can be
	 * null or empty.  If this is null or empty an empty GenericList will be
	 * used.
	 */
	public LabeledList(String label, Vector vector) {
		myLabel = label;

		// An empty Vector is passed through and gives the same empty list as null.
		if(vector == null) {
			myList = new GenericList();
		} else {
			myList = new GenericList(vector);
		}
		init();
	}

	/**
	 * Creates a new LabeledList with the given initial list model and label.
	 *
	 * @param label test abel used.  This can be null.
	 * @param listModel the ListModel used to create the internal GenericList.
	 * If this is null an empty GenericList will be used instead.
	 */
	public LabeledList(String label, ListModel listModel) {
		myLabel = label;

		if(listModel == null) {
			myList = new GenericList();
		} else {
			myList = new GenericList(listModel);
		}
		init();
	}

	private void init() {
		setLayout(new BorderLayout());
		// A fixed preferred size of 150 by 200 pixels regardless of the label or contents.
		setPreferredSize(new Dimension(150, 200));
		// A null label gives a JLabel with no text.
		add(new JLabel(myLabel), BorderLayout.NORTH);

		myList.setVisibleRowCount(VIEW_PORT_LENGTH);
		JScrollPane scrollPane = new JScrollPane(myList);
		// Only the horizontal policy is set. Vertical scrolling keeps JScrollPane's default of
		// as-needed.
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.
				HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Get the display list in use for this LabeledList.
	 *
	 * @return the GenericList in use.
	 */
	public GenericList getList() {
		return myList;
	}

	/**
	 * Gets the text in use as the label of this component.
	 *
	 * @return the text label.
	 */
	public String getLabel() {
		return myLabel;
	}

	public Object[] getSelectedValues() {
		return myList.getSelectedValues();
	}

}
