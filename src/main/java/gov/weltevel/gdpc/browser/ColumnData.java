/*
 * Holds plain, mutable layout data for one column of the properties table: its title, width and
 * label alignment.
 */
package gov.weltevel.gdpc.browser;

/**
 * The title, width and alignment of one column of the properties table.
 */
public class ColumnData {

    public String m_title;
    public int m_width;
    /** A JLabel alignment, e.g. JLabel.LEFT. */
    public int m_alignment;

    public ColumnData(String title, int width, int alignment) {
        m_title = title;
        m_width = width;
        m_alignment = alignment;
    }
}
