/*
 * Checks model rules on taxa and experiments built in memory, with no database. Taxa come from
 * property maps via Taxon.getInstance, which hands back one cached object per data source and id,
 * so A, B and C, made once at class load, are the same objects every test sees. Filters, distinct
 * values and group lookups all run over those three.
 */
package gov.weltevel.gdpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The rules the queries rest on: filters, groups, distinct values and identifiers.
 */
public class CoreTest {

    /** A taxon of data source "core". */
    public static Taxon taxon(int id, String accession, String type) {
        // Raw map keyed by property constants; data source and ID are what lookups by data source
        // and Identifier match.
        Map properties = new HashMap();
        properties.put(TaxonProperty.DATA_SOURCE, "core");
        properties.put(TaxonProperty.ID, Integer.valueOf(id));
        properties.put(TaxonProperty.ACCESSION, accession);
        properties.put(TaxonProperty.GERMPLASM_TYPE, type);
        return Taxon.getInstance(properties);
    }

    private static EnvironmentExperiment experiment(int id, String name) {
        Map properties = new HashMap();
        properties.put(EnvironmentExperimentProperty.DATA_SOURCE, "core");
        properties.put(EnvironmentExperimentProperty.ID, Integer.valueOf(id));
        properties.put(EnvironmentExperimentProperty.NAME, name);
        return EnvironmentExperiment.getInstance(properties);
    }

    /**
     * Accessions a, b, c with types Wild, Hybrid, Wild, so two taxa share a type.
     */
    private static final Taxon A = taxon(1, "a", "Wild");
    private static final Taxon B = taxon(2, "b", "Hybrid");
    private static final Taxon C = taxon(3, "c", "Wild");
    private static final TaxonGroup TAXA = new DefaultTaxonGroup(Arrays.asList(new Taxon[] {A, B, C}));

    private static List names(DBElementGroup group) {
        List result = new ArrayList();
        for (int i = 0; i < group.size(); i++) {
            result.add(group.get(i).toString());
        }
        return result;
    }

    @Test
    public void filterAndsAcrossPropertiesAndOrsWithinOne() {
        // Values on one property OR, different properties AND: (a or b) and Wild keeps only a, as
        // b is Hybrid.
        TaxonFilter filter = new TaxonFilter();
        filter.addValue(new FilterSingleValue(TaxonProperty.ACCESSION, "a"));
        filter.addValue(new FilterSingleValue(TaxonProperty.ACCESSION, "b"));
        filter.addValue(new FilterSingleValue(TaxonProperty.GERMPLASM_TYPE, "Wild"));
        assertEquals(Arrays.asList(new String[] {"a"}), names(TAXA.getTaxonGroup(filter)));

        TaxonFilter ranges = new TaxonFilter();
        ranges.addValue(new FilterSingleValue(TaxonProperty.ACCESSION, "a"));
        // The range c..d admits c but not b, so the result is a or c.
        ranges.addValue(new FilterRangeValue(TaxonProperty.ACCESSION, "c", "d"));
        assertEquals(Arrays.asList(new String[] {"a", "c"}), names(TAXA.getTaxonGroup(ranges)));

        // With its only property cleared the filter has no condition and all 3 taxa pass.
        ranges.resetProperty(TaxonProperty.ACCESSION);
        assertEquals(3, TAXA.getTaxonGroup(ranges).size());
    }

    @Test
    public void groupIsLookedUpByDataSourceAndIdWithAndWithoutIndex() {
        List experiments = Arrays.asList(new Object[] {experiment(1, "e1"), experiment(2, "e2")});
        for (int i = 0; i < 2; i++) {
            // Built with and then without its index; both ways must find the same object, and
            // another data source gives null.
            EnvironmentExperimentGroup group =
                DefaultEnvironmentExperimentGroup.getInstance(experiments, i == 0);
            assertSame(experiments.get(1), group.getEnvironmentExperiment("core", new Identifier(2)));
            assertNull(group.getEnvironmentExperiment("other", new Identifier(2)));
        }
        // Null groups add nothing, and a group given twice counts twice: 3 + 3 = 6.
        TaxonGroup joined = new DefaultTaxonGroup(new TaxonGroup[] {null, TAXA, null, TAXA});
        assertEquals(6, joined.size());
    }

    @Test
    public void distinctValuesMergeInOrder() {
        DistinctPropertyValues values =
            TAXA.getDistinctProperties(new Property[] {TaxonProperty.GERMPLASM_TYPE});
        // First-seen order with duplicates dropped: A gives Wild, B Hybrid, and C's Wild is
        // skipped.
        assertEquals(Arrays.asList(new String[] {"Wild", "Hybrid"}),
                     values.getValues(TaxonProperty.GERMPLASM_TYPE));
        DistinctPropertyValues other = new DistinctPropertyValues();
        other.addValue(TaxonProperty.GERMPLASM_TYPE, "Landrace");
        other.addValue(TaxonProperty.GERMPLASM_TYPE, "Wild");
        // Only unseen values are appended, so Landrace follows and Wild is not repeated; null adds
        // nothing.
        values.addValues(other);
        values.addValues(null);
        assertEquals(Arrays.asList(new String[] {"Wild", "Hybrid", "Landrace"}),
                     values.getValues(TaxonProperty.GERMPLASM_TYPE));
    }

    @Test
    public void identifiersFromIntAndIntegerAreEqual() {
        // Equal value and hash whether built from int or Integer, so either works as a map key.
        Identifier fromInteger = new Identifier(Integer.valueOf(7));
        assertEquals(new Identifier(7), fromInteger);
        assertEquals(new Identifier(7).hashCode(), fromInteger.hashCode());
        assertSame(B, Taxon.getCachedInstance("core", new Identifier(2)));
        assertSame(B, taxon(2, "b", "Hybrid"));
    }
}
