/*
 * Adds no members to AbstractFilter; its type is what getEnvironmentExperimentGroup accepts.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a EnvironmentExperiment.
 */
public class EnvironmentExperimentFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public EnvironmentExperimentFilter() {
    }
}
