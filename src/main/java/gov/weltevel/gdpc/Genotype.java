/*
 * Stores one taxon's alleles for one genotype experiment as a DBElement. getInstance turns an
 * array of three values into a map keyed by GenotypeProperty, then builds the element with the
 * taxon's data source and an id made from the experiment and taxon ids. Each call builds a new
 * object.
 */
package gov.weltevel.gdpc;

import java.util.HashMap;
import java.util.Map;

/**
 * The alleles of one Taxon at one GenotypeExperiment. Its data source is the taxon's, and its id
 * joins the ids of the experiment and the taxon.
 */
public class Genotype extends DBElement {

    private static final long serialVersionUID = 813L;

    private Genotype(Map properties, GenotypeExperiment experiment, Taxon taxon) {
        // Both the experiment and the taxon must be non-null, since their getters are called here;
        // experiment id 12 and taxon id 7 give the id "12:7".
        super(properties, taxon.getDataSource(),
              new Identifier(experiment.getId() + ":" + taxon.getId()));
    }

    /**
     * @param props values by GenotypeProperty.getRequiredIndex(): the GenotypeExperiment, the
     * Taxon and the AlleleList. The array is not kept.
     */
    public static Genotype getInstance(Object[] props) {
        Map properties = new HashMap();
        GenotypeProperty[] all = {GenotypeProperty.GENOTYPE_EXPERIMENT, GenotypeProperty.TAXON,
                                  GenotypeProperty.ALLELE_LIST};
        for (int i = 0; i < all.length; i++) {
            // Each property reads the slot given by its required index, so props needs at least
            // three entries, in the order experiment, taxon, allele list.
            properties.put(all[i], props[all[i].getRequiredIndex()]);
        }
        return new Genotype(properties,
            (GenotypeExperiment) properties.get(GenotypeProperty.GENOTYPE_EXPERIMENT),
            (Taxon) properties.get(GenotypeProperty.TAXON));
    }

    public GenotypeExperiment getGenotypeExperiment() {
        return (GenotypeExperiment) getProperty(GenotypeProperty.GENOTYPE_EXPERIMENT);
    }

    public Taxon getTaxon() {
        return (Taxon) getProperty(GenotypeProperty.TAXON);
    }

    public Object getAlleleList() {
        return getProperty(GenotypeProperty.ALLELE_LIST);
    }

    public String toString() {
        return String.valueOf(getAlleleList());
    }
}
