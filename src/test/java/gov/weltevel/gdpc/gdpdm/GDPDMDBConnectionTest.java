/*
 * Tests the GDPDM connection end to end on its test database in H2. Elements are fetched through a
 * DefaultDBGateway and checked by their text or one property; objects that refer to other elements
 * are compared by identity with the connection's cache or with the groups passed in. One
 * connection and gateway, built once for the class, serve every test; the later tests also combine
 * it with the Graingenes connection and turn filters into SQL through GDPDMPropertyMap.
 */
package gov.weltevel.gdpc.gdpdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.DBElementGroup;
import gov.weltevel.gdpc.DBGateway;
import gov.weltevel.gdpc.DefaultDBGateway;
import gov.weltevel.gdpc.DefaultEnvironmentExperimentGroup;
import gov.weltevel.gdpc.EnvironmentExperimentFilter;
import gov.weltevel.gdpc.EnvironmentExperimentGroup;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.FilterRangeValue;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.Genotype;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.LocalityFilter;
import gov.weltevel.gdpc.Locus;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.Phenotype;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntologyFilter;
import gov.weltevel.gdpc.PhenotypeOntologyGroup;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonParent;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.TaxonParentProperty;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.TestDatabases;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The GDPDM jobs through a gateway, on stubs/gdpdm.sql loaded into H2.
 */
public class GDPDMDBConnectionTest {

  private static GDPDMDBConnection myConnection;
  private static DBGateway myGateway;


  @BeforeClass
  public static void setUp() {
    myConnection = TestDatabases.getGdpdm();
    myGateway = new DefaultDBGateway();
    myGateway.addDBConnection( myConnection );
  }


  /**
   * Taxa whose accession equals the given text, used to narrow later queries.
   */
  private static TaxonGroup taxa( String accession ) {
    TaxonFilter filter = new TaxonFilter();
    filter.addValue( new FilterSingleValue( TaxonProperty.ACCESSION, accession ) );
    return myGateway.getTaxonGroup( filter );
  }


  private static GenotypeExperimentGroup marker( String name ) {
    GenotypeExperimentFilter filter = new GenotypeExperimentFilter();
    filter.addValue( new FilterSingleValue( GenotypeExperimentProperty.NAME, name ) );
    return myGateway.getGenotypeExperimentGroup( filter );
  }


  /** The text of each element, or of its property. */
  private static String names( DBElementGroup group, Property property ) {
    List result = new ArrayList();
    for ( int i = 0; i < group.size(); i++ ) {
      DBElement current = (DBElement) group.get( i );
      // A null property lists the element itself; a missing property prints as null through
      // String.valueOf.
      result.add( String.valueOf( ( property == null ) ? current : current.getProperty( property ) ) );
    }
    return result.toString();
  }


  @Test
  public void elementsComeWithTheirTypesLocalitiesAndLoci() {
    assertEquals( "[North Farm, River Station]", names( myGateway.getLocalityGroup( new LocalityFilter() ), null ) );
    assertEquals( "[Plant height, Days to flowering]",
      names( myGateway.getPhenotypeOntologyGroup( new PhenotypeOntologyFilter() ), null ) );
    assertEquals( "[Unknown, Unknown, Cytological, Gene, Gene]",
      names( myGateway.getLocusGroup( new LocusFilter() ), LocusProperty.LOCUS_TYPE ) );

    // Known codes, trimmed and ahead of the text column; else the text column.
    TaxonGroup taxa = myGateway.getTaxonGroup( new TaxonFilter() );
    assertEquals( "[Wild, Traditional cultivar/landrace, Elite line, Hybrid, Selection, Breeder Line]",
      names( taxa, TaxonProperty.GERMPLASM_TYPE ) );
    assertEquals( "[North Farm, River Station, null, North Farm, River Station, North Farm]",
      names( taxa, TaxonProperty.LOCALITY ) );
    // Locality is a shared object from the connection's cache, not a copy, so Alpha's locality is
    // the very first cached locality.
    assertSame( myConnection.getCache().getLocalityGroup().get( 0 ), ( (Taxon) taxa( "Alpha" ).get( 0 ) ).getProperty( TaxonProperty.LOCALITY ) );

    // LOCUS holds a full Locus carrying its own properties, not just an id.
    Locus locus = (Locus) ( (DBElement) marker( "adh1-snp" ).get( 0 ) ).getProperty( GenotypeExperimentProperty.LOCUS );
    assertEquals( "adh1", locus.toString() );
    assertEquals( "Gene", locus.getProperty( LocusProperty.LOCUS_TYPE ) );

    EnvironmentExperimentGroup experiments = myGateway.getEnvironmentExperimentGroup( new EnvironmentExperimentFilter() );
    assertEquals( "[North Farm, River Station]", names( experiments, EnvironmentExperimentProperty.LOCALITY ) );
  }


  @Test
  public void phenotypesAreRestrictedByTheGivenGroups() {
    // Null groups mean no restriction: all 15 phenotype values.
    assertEquals( 15, myGateway.getPhenotypeGroup( null, null, null ).size() );

    EnvironmentExperimentFilter filter = new EnvironmentExperimentFilter();
    filter.addValue( new FilterSingleValue( EnvironmentExperimentProperty.NAME, "North Farm 2005" ) );
    EnvironmentExperimentGroup north = myGateway.getEnvironmentExperimentGroup( filter );
    PhenotypeOntologyFilter trait = new PhenotypeOntologyFilter();
    trait.addValue( new FilterSingleValue( PhenotypeOntologyProperty.NAME, "Plant height" ) );
    PhenotypeOntologyGroup height = myGateway.getPhenotypeOntologyGroup( trait );
    // The groups combine by AND: North Farm 2005, Alpha and Plant height leave a single value,
    // 182.5.
    PhenotypeGroup phenotypes = myGateway.getPhenotypeGroup( north, taxa( "Alpha" ), height );
    assertEquals( "[182.5]", names( phenotypes, PhenotypeProperty.VALUE ) );
    // The phenotype points at the same experiment and ontology objects that were passed in.
    assertSame( north.get( 0 ), ( (Phenotype) phenotypes.get( 0 ) ).getEnvironmentExperiment() );
    assertSame( height.get( 0 ), ( (Phenotype) phenotypes.get( 0 ) ).getProperty( PhenotypeProperty.ONTOLOGY ) );

    // Without the taxon restriction, North Farm 2005 has 6 plant heights.
    assertEquals( 6, myGateway.getPhenotypeGroup( north, null, height ).size() );
    // An empty group, unlike null, matches nothing, so no phenotypes come back.
    assertEquals( 0, myGateway.getPhenotypeGroup( new DefaultEnvironmentExperimentGroup(), null, null ).size() );
  }


  @Test
  public void parentsComeGenerationByGeneration() {
    TaxonParentFilter filter = new TaxonParentFilter();
    // A Taxon as TAXON value finds the records with it as child; each prints as child < parent.
    filter.addValue( new FilterSingleValue( TaxonParentProperty.TAXON, taxa( "Delta" ).get( 0 ) ) );
    TaxonParentGroup parents = myGateway.getTaxonParentGroup( filter );
    assertEquals( "[Delta < Alpha x Beta, Delta < Gamma sel]", names( parents, null ) );

    filter = new TaxonParentFilter();
    // Each parent becomes one more TAXON value, and values on one property OR together, so one
    // query fetches the whole next generation.
    for ( int i = 0; i < parents.size(); i++ ) {
      filter.addValue( new FilterSingleValue( TaxonParentProperty.TAXON, ( (TaxonParent) parents.get( i ) ).getParent() ) );
    }
    TaxonParentGroup grandparents = myGateway.getTaxonParentGroup( filter );
    assertEquals( "[Alpha x Beta < Alpha, Alpha x Beta < Beta, Gamma sel < Gamma]", names( grandparents, null ) );
    // Roles follow record order: Alpha female, Beta male, Gamma female.
    assertEquals( "[female, male, female]", names( grandparents, TaxonParentProperty.ROLE ) );
    // An empty filter returns all 5 records: Delta's 2 plus its parents' 3.
    assertEquals( 5, myGateway.getTaxonParentGroup( new TaxonParentFilter() ).size() );
  }


  @Test
  public void genotypesAndTheTableJoinTheAllelesOfATaxonAtAMarker() {
    GenotypeGroup genotypes = myGateway.getGenotypeGroup( marker( "phi001" ), taxa( "Alpha x Beta" ) );
    assertEquals( 1, genotypes.size() );
    // A taxon's alleles at one marker print joined by a slash.
    assertEquals( "142/148", ( (Genotype) genotypes.get( 0 ) ).getAlleleList().toString() );

    GenotypeTable table = myGateway.getGenotypeTable( null, null );
    assertEquals( "[phi001, adh1-snp, csu10-snp]", names( table.getGenotypeExperiments(), null ) );
    assertEquals( "[Alpha, Beta, Alpha x Beta, Gamma sel, Delta]", names( table.getTaxa(), null ) );
    // Indices are marker first, then taxon: (0, 2) is phi001 at Alpha x Beta, matching the
    // genotype above, and (2, 3) is csu10-snp at Gamma sel.
    assertEquals( "142/148", table.getAlleleList( 0, 2 ).toString() );
    assertEquals( "T", table.getAlleleList( 2, 3 ).toString() );
    // csu10-snp at Beta has no genotype, which gives null rather than an empty list.
    assertNull( table.getAlleleList( 2, 1 ) );

    // A failed query is not taken for an empty one.
    try {
      // The error has to surface from next(); if it returns normally, fail() ends the test.
      new GDPDMGenotypeResultSetQueue( myConnection, "select * from no_such_table" ).next();
      fail();
    }
    catch ( IllegalStateException e ) {}
  }


  @Test
  public void theGatewaySplitsGroupsByDataSource() {
    DBGateway gateway = new DefaultDBGateway();
    gateway.addDBConnection( TestDatabases.getGraingenes() );
    gateway.addDBConnection( myConnection );
    TaxonGroup taxa = gateway.getTaxonGroup( new TaxonFilter() );
    // Taxa from both connections add up: 4 from Graingenes and 6 from GDPDM make 10.
    assertEquals( 10, taxa.size() );

    // Each connection gets its own taxa and markers only; Graingenes fills 4 columns, 3 rows.
    GenotypeTable table = gateway.getGenotypeTable( gateway.getGenotypeExperimentGroup( new GenotypeExperimentFilter() ), taxa );
    assertEquals( "[Chinese Spring, Opata 85, W7984, Alpha, Beta, Alpha x Beta, Gamma sel, Delta]",
      names( table.getTaxa(), null ) );
    assertEquals( 7, table.getGenotypeExperiments().size() );
    // Indices run over both sources: phi001 is column 4 after Graingenes' 4 markers, and Alpha x
    // Beta is row 5 after Chinese Spring, Opata 85, W7984, Alpha and Beta.
    assertEquals( "142/148", table.getAlleleList( 4, 5 ).toString() );
    // (1, 1) is Graingenes' second marker at Opata 85.
    assertEquals( "T", table.getAlleleList( 1, 1 ).toString() );

    // Phenotypes and parents exist only in GDPDM, so the totals equal the single-connection 15 and
    // 5.
    assertEquals( 15, gateway.getPhenotypeGroup( null, taxa, null ).size() );
    assertEquals( 5, gateway.getTaxonParentGroup( new TaxonParentFilter() ).size() );
  }


  @Test
  public void filtersBecomeSQL() {
    GDPDMPropertyMap map = new GDPDMPropertyMap( myConnection );
    LocusFilter loci = new LocusFilter();
    loci.addValue( new FilterSingleValue( LocusProperty.LOCUS_TYPE, "Gene" ) );
    // The Gene label expands to a lowercase IN list of the stored codes it covers, qualified by
    // the locus table.
    assertEquals( "(locus.locus_type in ('gene', 'cdna clone'))", map.getSQL( loci, null ) );
    assertEquals( "[adh1, csu10]", names( myConnection.getLocusGroupFromDB( loci ), null ) );

    GenotypeExperimentFilter markers = new GenotypeExperimentFilter();
    markers.addValue( new FilterSingleValue( GenotypeExperimentProperty.LOCUS, myConnection.getCache().getLocusGroup().get( 3 ) ) );
    // A Locus value is written as its id; the cached locus at index 3 has id 4.
    assertEquals( "((marker.locus_id in (4)))", map.getSQL( markers, null ) );
    assertEquals( "[adh1-snp]", names( myConnection.getGenotypeExperimentGroupFromDB( markers ), null ) );
    markers = new GenotypeExperimentFilter();
    // Ranges of Identifiers compare ids; 1..1 and 5..5 OR together and pick the markers of loci 1
    // and 5.
    markers.addValue( new FilterRangeValue( GenotypeExperimentProperty.LOCUS, new Identifier( 1 ), new Identifier( 1 ) ) );
    markers.addValue( new FilterRangeValue( GenotypeExperimentProperty.LOCUS, new Identifier( 5 ), new Identifier( 5 ) ) );
    assertEquals( "[phi001, csu10-snp]", names( myConnection.getGenotypeExperimentGroupFromDB( markers ), null ) );

    TaxonFilter taxa = new TaxonFilter();
    taxa.addValue( new FilterSingleValue( TaxonProperty.DATA_SOURCE, "elsewhere" ) );
    // A data source other than this connection's cannot match here: getSQL gives null and the
    // query returns an empty group without error.
    assertNull( map.getSQL( taxa, null ) );
    assertEquals( 0, myConnection.getTaxonGroupFromDB( taxa ).size() );
  }
}
