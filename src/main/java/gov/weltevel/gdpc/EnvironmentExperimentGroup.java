/*
 * Group contract for environment experiments: filtering yields a new group of the matches, and
 * lookup by data source and id yields one element.
 */
package gov.weltevel.gdpc;

/**
 * A group of EnvironmentExperiment elements.
 */
public interface EnvironmentExperimentGroup extends DBElementGroup {

    public EnvironmentExperimentGroup getEnvironmentExperimentGroup(EnvironmentExperimentFilter filter);

    /** Null when there is no match. */
    public EnvironmentExperiment getEnvironmentExperiment(String dataSource, Identifier id);
}
