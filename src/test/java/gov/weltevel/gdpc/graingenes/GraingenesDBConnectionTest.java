/*
 * Tests the Graingenes connection both directly and through a DefaultDBGateway, on taxa, genotype
 * experiments, genotypes, the genotype table and the SQL built from filters. One connection and
 * one gateway are made once and shared by every test, so no test changes the database or the
 * connection's state. The taxa and experiments helpers turn names into single-value filters and
 * ask the gateway. The names helper flattens a table's headers so that a single string comparison
 * can check the table's layout.
 */
package gov.weltevel.gdpc.graingenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import gov.weltevel.gdpc.DBGateway;
import gov.weltevel.gdpc.DefaultDBGateway;
import gov.weltevel.gdpc.DistinctPropertyValues;
import gov.weltevel.gdpc.FilterRangeValue;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.Genotype;
import gov.weltevel.gdpc.GenotypeExperiment;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.TestDatabases;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.util.GenericTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Graingenes jobs through a gateway, on stubs/graingenes.sql loaded into H2.
 */
public class GraingenesDBConnectionTest {

    private static GraingenesDBConnection myConnection;
    private static DBGateway myGateway;

    @BeforeClass
    public static void setUp() {
        myConnection = TestDatabases.getGraingenes();
        myGateway = new DefaultDBGateway();
        // The gateway can only answer from connections added to it, so every myGateway call below
        // is served by this one source.
        myGateway.addDBConnection(myConnection);
    }

    /**
     * Every accession is added as a value of the same property, so the values are alternatives:
     * two accessions give the two taxa checked at 82.
     */
    private static TaxonGroup taxa(String[] accessions) {
        TaxonFilter filter = new TaxonFilter();
        for (int i = 0; i < accessions.length; i++) {
            filter.addValue(new FilterSingleValue(TaxonProperty.ACCESSION, accessions[i]));
        }
        return myGateway.getTaxonGroup(filter);
    }

    private static GenotypeExperimentGroup experiments(String name) {
        GenotypeExperimentFilter filter = new GenotypeExperimentFilter();
        filter.addValue(new FilterSingleValue(GenotypeExperimentProperty.NAME, name));
        return myGateway.getGenotypeExperimentGroup(filter);
    }

    /**
     * Experiment names come first and taxon names after, so the expected string at 127 lists the
     * markers and then the taxa.
     */
    private static List names(GenotypeTable table) {
        List result = new ArrayList();
        for (int c = 0; c < table.getGenotypeExperiments().size(); c++) {
            result.add(table.getGenotypeExperiments().get(c).toString());
        }
        for (int r = 0; r < table.getTaxa().size(); r++) {
            result.add(table.getTaxa().get(r).toString());
        }
        return result;
    }

    @Test
    public void taxaAndExperimentsAreFiltered() {
        TaxonGroup taxa = taxa(new String[] {"Opata 85", "W7984"});
        assertEquals(2, taxa.size());
        // Index 1 holding W7984 ties this check to the order in which the connection returns taxa.
        assertEquals("W7984", taxa.get(1).toString());

        GenotypeExperimentFilter filter = new GenotypeExperimentFilter();
        filter.addValue(new FilterSingleValue(GenotypeExperimentProperty.POLY_TYPE, "LENGTH"));
        GenotypeExperimentGroup probes = myGateway.getGenotypeExperimentGroup(filter);
        assertEquals(2, probes.size());
        assertEquals(new Identifier("probe1"),
                     ((GenotypeExperiment) probes.get(0)).getId());

        filter = new GenotypeExperimentFilter();
        // ABG3 sorts between "A" and "AC", and Xgwm11 sorts between "X" and "Xgwm12", while BCD1
        // and Xgwm18 fall outside both ranges; two ranges on one property therefore widen the
        // match, giving the two experiments counted at 96.
        filter.addValue(new FilterRangeValue(GenotypeExperimentProperty.NAME, "A", "AC"));
        filter.addValue(new FilterRangeValue(GenotypeExperimentProperty.NAME, "X", "Xgwm12"));
        // Goes to the connection directly rather than through the gateway.
        GenotypeExperimentGroup ranges = myConnection.getGenotypeExperimentGroupFromDB(filter);
        assertEquals(2, ranges.size());
        assertEquals("ABG3", ranges.get(1).toString());
    }

    @Test
    public void distinctValuesComeFromTheCache() {
        DistinctPropertyValues values = myGateway.getDistinctProperties(new Property[] {
            GenotypeExperimentProperty.POLY_TYPE, TaxonProperty.ACCESSION});
        // The expected string fixes both the order of the values and the absence of duplicates.
        assertEquals("[SNP, LENGTH]", values.getValues(GenotypeExperimentProperty.POLY_TYPE).toString());
        assertEquals(4, values.getValues(TaxonProperty.ACCESSION).size());
    }

    @Test
    public void genotypesJoinTheAllelesOfATaxonAtAMarker() {
        GenotypeGroup genotypes = myGateway.getGenotypeGroup(experiments("Xgwm11"),
                                                             taxa(new String[] {"Chinese Spring"}));
        assertEquals(1, genotypes.size());
        String alleles = ((Genotype) genotypes.get(0)).getAlleleList().toString();
        // Sorting through a TreeSet makes the check ignore allele order and repeats, so "G/A"
        // passes as well as "A/G".
        assertEquals(Arrays.asList(new String[] {"A", "G"}),
                     new ArrayList(new TreeSet(Arrays.asList(alleles.split("/")))));

        // A failed query is not taken for an empty one.
        try {
            // A query that fails must throw on next() rather than report an empty queue; fail()
            // throws an AssertionError, which the catch below does not swallow.
            new GraingenesGenotypeResultSetQueue(myConnection, "select * from no_such_table").next();
            fail();
        } catch (IllegalStateException e) {}
    }

    @Test
    public void genotypeTableHasTaxaAsRowsAndMarkersAsColumns() {
        // Null groups take every marker and taxon, giving the four columns and three rows named at
        // 127.
        GenotypeTable table = myGateway.getGenotypeTable(null, null);
        assertEquals("[Xgwm11, Xgwm18, BCD1, ABG3, Chinese Spring, Opata 85, W7984]",
                     names(table).toString());
        assertEquals("T", table.getAlleleList(1, 1).toString());
        // A cell with no genotype gives null, not an empty allele list.
        assertNull(table.getAlleleList(3, 0));

        TaxonGroup opata = taxa(new String[] {"Opata 85"});
        GenotypeExperimentGroup bcd1 = experiments("BCD1");
        // One marker and one taxon give a generic table whose only value is at (0, 0).
        GenericTable generic = myConnection.getGenotypeGenericTable(bcd1, opata);
        assertEquals("192", generic.getValueAt(0, 0).toString());
    }

    @Test
    public void unservedTypesGiveEmptyAnswers() {
        // Types this source does not serve come back as empty groups rather than null.
        assertEquals(0, myGateway.getLocusGroup(new LocusFilter()).size());
        assertEquals(0, myGateway.getTaxonParentGroup(new TaxonParentFilter()).size());
        assertEquals(0, myConnection.getCache().getLocusGroup().size());
        assertEquals(4, myConnection.getCache().getTaxonGroup().size());
    }

    @Test
    public void filtersBecomeSQL() {
        GraingenesPropertyMap map = new GraingenesPropertyMap(myConnection);
        TaxonFilter filter = new TaxonFilter();
        // An empty filter gives an empty string, not null.
        assertEquals("", map.getSQL(filter, null));
        filter.addValue(new FilterSingleValue(TaxonProperty.ACCESSION, "O'Brien"));
        filter.addValue(new FilterSingleValue(TaxonProperty.ID, new Identifier(3)));
        filter.addValue(new FilterSingleValue(TaxonProperty.DATA_SOURCE, "graingenes"));
        // Values of one property go into an in-list and different properties are joined with
        // "and"; the quote in O'Brien is doubled, and the graingenes data source adds no clause.
        assertEquals("(germplasm.name in ('O''Brien')) and (germplasm.id in (3))",
                     map.getSQL(filter, null));
        filter.addValue(new FilterSingleValue(TaxonProperty.DATA_SOURCE, "elsewhere"));
        // One matching data source among the values is enough, so adding "elsewhere" leaves the
        // SQL unchanged.
        assertEquals("(germplasm.name in ('O''Brien')) and (germplasm.id in (3))",
                     map.getSQL(filter, null));
        filter.resetProperty(TaxonProperty.DATA_SOURCE);
        filter.addValue(new FilterSingleValue(TaxonProperty.DATA_SOURCE, "elsewhere"));
        // With only a foreign data source the map gives null, and the connection then answers with
        // no taxa, as checked on the next line.
        assertNull(map.getSQL(filter, null));
        assertEquals(0, myConnection.getTaxonGroupFromDB(filter).size());
        // Strings are quoted and Identifiers are written bare, joined by ", " inside parentheses.
        assertEquals("('locus7', 42)", DefaultJDBCConnection.getInString(new Object[] {
            new FilterSingleValue(GenotypeExperimentProperty.ID, "locus7"),
            new FilterSingleValue(GenotypeExperimentProperty.ID, new Identifier(42))}));
    }
}
