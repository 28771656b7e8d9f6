/*
 * Concrete group of environment experiments: made empty, from a list or by joining groups, with
 * getInstance adding the index by data source and id when asked.
 */
package gov.weltevel.gdpc;

import java.util.List;

/**
 * A list of EnvironmentExperiment elements.
 */
public class DefaultEnvironmentExperimentGroup extends AbstractEnvironmentExperimentGroup {

    private static final long serialVersionUID = 813L;

    public DefaultEnvironmentExperimentGroup() {
    }

    /** Joins the groups in order; null slots are skipped. */
    public DefaultEnvironmentExperimentGroup(EnvironmentExperimentGroup[] groups) {
        super(groups);
    }

    public DefaultEnvironmentExperimentGroup(List experiments) {
        super(experiments);
    }

    /**
     * @param index true to index the elements by data source and id for faster lookups.
     */
    public static DefaultEnvironmentExperimentGroup getInstance(List experiments, boolean index) {
        DefaultEnvironmentExperimentGroup result = new DefaultEnvironmentExperimentGroup(experiments);
        // The index is built once, after the list has filled the group.
        if (index) {
            result.buildIndex();
        }
        return result;
    }
}
