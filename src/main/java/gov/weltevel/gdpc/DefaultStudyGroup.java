/*
 * Merges several StudyGroup instances into one through the array constructor of
 * AbstractDBElementGroup, adding no lookups or filtering.
 */
package gov.weltevel.gdpc;

/**
 * A group of studies. No data source serves studies yet.
 */
public class DefaultStudyGroup extends AbstractDBElementGroup implements StudyGroup {

    private static final long serialVersionUID = 813L;

    /** Joins the groups in order; null slots are skipped. */
    public DefaultStudyGroup(StudyGroup[] groups) {
        super(groups);
    }
}
