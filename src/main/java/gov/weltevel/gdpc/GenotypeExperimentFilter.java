/*
 * Adds no members to AbstractFilter; its type is what getGenotypeExperimentGroup accepts.
 */
package gov.weltevel.gdpc;

/**
 * Filter on the properties of a GenotypeExperiment.
 */
public class GenotypeExperimentFilter extends AbstractFilter {

    private static final long serialVersionUID = 813L;

    public GenotypeExperimentFilter() {
    }
}
