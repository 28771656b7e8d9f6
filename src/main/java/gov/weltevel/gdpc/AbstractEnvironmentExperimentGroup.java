/*
 * Gives a group of environment experiments typed access on top of AbstractDBElementGroup, whose
 * constructors receive the arrays, lists or groups. Lookups by data source and id go through the
 * inherited index when it exists, and otherwise filter the group.
 */
package gov.weltevel.gdpc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractEnvironmentExperimentGroup extends
        AbstractDBElementGroup implements EnvironmentExperimentGroup {

    private static final long serialVersionUID = 813L;
    private static final String TYPE = "EnvironmentExperimentGroup";
    
    public AbstractEnvironmentExperimentGroup(EnvironmentExperiment[] experiments) {
        super(experiments);
    }
    
    public AbstractEnvironmentExperimentGroup() {
    }

    public AbstractEnvironmentExperimentGroup(List<EnvironmentExperiment> list) {
        super(list);
    }

    public AbstractEnvironmentExperimentGroup(EnvironmentExperimentGroup[] groups) {
        super(groups);
    }

    public EnvironmentExperimentGroup getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter) {
        return new DefaultEnvironmentExperimentGroup(getDBElementGroup(filter));
    }

    /**
     * Returns null when nothing matches. Without an index, more than one match throws
     * IllegalStateException.
     */
    public EnvironmentExperiment getEnvironmentExperiment(String dataSource, Identifier id) {
        // The index is keyed by EnvironmentExperiment.buildKey, so the result comes from a single
        // map lookup instead of a scan.
        if (myIndex != null) {
            return (EnvironmentExperiment) myIndex.get(EnvironmentExperiment.buildKey(dataSource,id));
        } else {
            // Matches only experiments that have both this data source and this id.
            EnvironmentExperimentFilter filter = new EnvironmentExperimentFilter();
            filter.addValue(new FilterSingleValue(EnvironmentExperimentProperty.DATA_SOURCE,dataSource));
            filter.addValue(new FilterSingleValue(EnvironmentExperimentProperty.ID,id));

            EnvironmentExperimentGroup group = getEnvironmentExperimentGroup(filter);
            int size = group.size();
            if (size == 0) {
                return null;
            } else if (size > 1) {
                throw new IllegalStateException("AbstractEnvironmentExperimentGroup: getEnvironmentExperiment: more than one environment experiment match.");
            } else {
                return (EnvironmentExperiment) group.get(0);
            }
        }
    }

    /**
     * Returns each non-null locality once, in the order its first experiment appears. Duplicates
     * are detected with contains, that is, by equals.
     */
    public List getLocalities() {
        List result = new ArrayList();
        Iterator itr = iterator();
        while (itr.hasNext()) {
            EnvironmentExperiment exp = (EnvironmentExperiment) itr.next();
            Locality current = exp.getLocality();
            if ((current != null) && (!result.contains(current))) {
                result.add(current);
            }
        }
        return result;
    }

    public String getType() {
        return TYPE;
    }
}
