/*
 * Group contract for genotype experiments; filtering yields a new group of the matches.
 */
package gov.weltevel.gdpc;

/**
 * A group of GenotypeExperiment elements.
 */
public interface GenotypeExperimentGroup extends DBElementGroup {

    public GenotypeExperimentGroup getGenotypeExperimentGroup(GenotypeExperimentFilter filter);
}
