/*
 * Keeps an array of Allele's in list order, and toString joins their text with '/'.
 */
package gov.weltevel.gdpc;

import java.io.Serializable;
import java.util.List;

/**
 * The alleles of one taxon at one genotype experiment. It shows them joined with '/'.
 */
public class AlleleList implements Serializable {

    private static final long serialVersionUID = 813L;

    private final Allele[] myAlleles;

    private AlleleList(Allele[] alleles) {
        myAlleles = alleles;
    }

    /**
     * @param alleles List of Allele; it is copied.
     */
    public static AlleleList getInstance(List alleles) {
        // The list is copied into a new array, so later changes to the list do not reach this
        // object; a non-Allele entry throws ArrayStoreException.
        return new AlleleList((Allele[]) alleles.toArray(new Allele[alleles.size()]));
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < myAlleles.length; i++) {
            // The separator goes before every allele but the first: three alleles give "a/b/c",
            // one gives "a".
            if (i > 0) {
                result.append('/');
            }
            // A null slot appends "null".
            result.append(myAlleles[i]);
        }
        return result.toString();
    }
}
