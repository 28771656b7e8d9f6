/*
 * Adds no members to AbstractFilter; it types filters meant for Study elements.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a Study.
 */
public class StudyFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public StudyFilter() {
    }
}
