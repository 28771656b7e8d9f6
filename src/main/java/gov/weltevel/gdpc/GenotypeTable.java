package gov.weltevel.gdpc;

import java.io.Serializable;

/**
 * Genotypes laid out with taxa as rows and genotype experiments as columns.
 */
public interface GenotypeTable extends Serializable {

    /** The rows, in order. */
    public TaxonGroup getTaxa();

    /** The columns, in order. */
    public GenotypeExperimentGroup getGenotypeExperiments();

    /** The alleles of a cell, or null where the taxon has none. */
    public AlleleList getAlleleList(int column, int row);
}
