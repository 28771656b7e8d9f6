/*
 * Fixed keys for a PhenotypeOntology's property map; as Property.equals compares class and index
 * only, a new key takes index 3 and goes at the end of ALL.
 */
package gov.weltevel.gdpc;

/**
 * Properties of a PhenotypeOntology. ALL lists them in index order.
 */
public final class PhenotypeOntologyProperty extends Property {

    private static final long serialVersionUID = 813L;

    public static final PhenotypeOntologyProperty ID = new PhenotypeOntologyProperty("ID", 0);
    public static final PhenotypeOntologyProperty DATA_SOURCE = new PhenotypeOntologyProperty("Data Source", 1);
    public static final PhenotypeOntologyProperty NAME = new PhenotypeOntologyProperty("Name", 2);

    public static final PhenotypeOntologyProperty[] ALL = { ID, DATA_SOURCE, NAME };

    private PhenotypeOntologyProperty(String name, int index) {
        super(name, index);
    }
}
