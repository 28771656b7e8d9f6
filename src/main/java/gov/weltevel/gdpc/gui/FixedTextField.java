/*
 * Text field that reports centred alignment on both axes and a maximum size equal to its preferred
 * size.
 */
package gov.weltevel.gdpc.gui;

import java.awt.Dimension;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * JTextField with methods overriden to keep it at a maintained size.
 */

public class FixedTextField extends JTextField {
	public FixedTextField() {
		super();
	}

	public FixedTextField(int columns) {
		super(columns);
	}

	public FixedTextField(String text) {
		super(text);
	}

	public FixedTextField(String text, int columns) {
		super(text, columns);
	}

	public FixedTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	/**
	 * 0.5 centres the field horizontally in layouts that read alignment.
	 */
	@Override
	public float getAlignmentX() {
		return 0.5f;
	}

	@Override
	public float getAlignmentY() {
		return 0.5f;
	}

	/**
	 * A layout that honours maximum size cannot stretch the field past what its columns or text
	 * need.
	 */
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
}
