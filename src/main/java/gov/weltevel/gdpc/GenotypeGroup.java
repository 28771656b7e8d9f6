package gov.weltevel.gdpc;

/**
 * A group of Genotype elements.
 */
public interface GenotypeGroup extends DBElementGroup {

    /** The number of distinct taxa. */
    public int numTaxa();

    /** The number of distinct genotype experiments. */
    public int numGenotypeExperiments();
}
