/*
 * Concrete group of Genotype's, made from a list or by joining groups through the two getInstance
 * factories, which counts the distinct taxa and genotype experiments among its genotypes.
 */
package gov.weltevel.gdpc;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A list of Genotype elements.
 */
public class DefaultGenotypeGroup extends AbstractDBElementGroup implements GenotypeGroup {

    private static final long serialVersionUID = 813L;

    /**
     * Private, so callers go through getInstance.
     */
    private DefaultGenotypeGroup(List genotypes) {
        super(genotypes);
    }

    private DefaultGenotypeGroup(GenotypeGroup[] groups) {
        super(groups);
    }

    /** @param genotypes List of Genotype. */
    public static DefaultGenotypeGroup getInstance(List genotypes) {
        return new DefaultGenotypeGroup(genotypes);
    }

    /** Joins the groups in order; null slots are skipped. */
    public static DefaultGenotypeGroup getInstance(GenotypeGroup[] groups) {
        return new DefaultGenotypeGroup(groups);
    }

    public int numTaxa() {
        // The set counts by the equals and hashCode of what getTaxon returns: ten genotypes over
        // two taxa give 2.
        Set taxa = new HashSet();
        for (Iterator itr = iterator(); itr.hasNext();) {
            // Every element must be a Genotype, or the cast throws ClassCastException.
            taxa.add(((Genotype) itr.next()).getTaxon());
        }
        return taxa.size();
    }

    public int numGenotypeExperiments() {
        Set experiments = new HashSet();
        for (Iterator itr = iterator(); itr.hasNext();) {
            experiments.add(((Genotype) itr.next()).getGenotypeExperiment());
        }
        return experiments.size();
    }
}
