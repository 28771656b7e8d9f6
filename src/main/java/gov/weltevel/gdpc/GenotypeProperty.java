/*
 * Keys for a Genotype's property map; their indices double as the slots of the array that
 * Genotype.getInstance reads.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a Genotype.
 */
public final class GenotypeProperty extends Property {

    private static final long serialVersionUID = 813L;

    /**
     * GENOTYPE_EXPERIMENT reads slot 0, TAXON slot 1 and ALLELE_LIST slot 2, so reordering these
     * indices changes how that array is read.
     */
    public static final GenotypeProperty GENOTYPE_EXPERIMENT = new GenotypeProperty("Genotype Experiment", 0);
    public static final GenotypeProperty TAXON = new GenotypeProperty("Taxon", 1);
    public static final GenotypeProperty ALLELE_LIST = new GenotypeProperty("Allele List", 2);

    private GenotypeProperty(String name, int index) {
        super(name, index);
    }

    /**
     * Slot of this property in the array given to Genotype.getInstance; it lies in 0..2.
     */
    public int getRequiredIndex() {
        return getIndex();
    }
}
