/*
 * Registers, for each GDPDM element kind, how every property is read from and filtered on a table
 * column. GDPDMDBConnection asks the map for the mappings of a property class, both to build where
 * clauses from filters and to turn each selected row into element values. Plain id columns use
 * SimpleDatabaseMapping, text columns use StringDatabaseMapping so their filter values are quoted,
 * and every element's data source is a constant. Columns that refer to other elements use mappings
 * bound to the connection, which resolve them through its cache.
 */
package gov.weltevel.gdpc.gdpdm;

import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.LocalityProperty;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.TaxonParentProperty;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.database.AbstractPropertyMap;
import gov.weltevel.gdpc.database.ConstantDatabaseMapping;
import gov.weltevel.gdpc.database.SimpleDatabaseMapping;
import gov.weltevel.gdpc.database.StringDatabaseMapping;

/**
 * Mapping from the element properties to the tables and columns of the GDPDM database.
 */
public class GDPDMPropertyMap extends AbstractPropertyMap {

  /**
   * @param connection connection to the database for this data source.
   * @throws IllegalArgumentException if connection is null.
   */
  public GDPDMPropertyMap( GDPDMDBConnection connection ) {
    // Checked before getDataSource, which every constant mapping and every cache-backed mapping
    // below depends on.
    if ( connection == null ) {
      throw new IllegalArgumentException( "GDPDMPropertyMap: init: connection can not be null." );
    }

    // Every element reports the connection's data source as a constant rather than a column. Each
    // field is a column of its query in GDPDMDBConnection, selected under its own name, so the
    // where clauses can name it as table.field.
    String dataSource = connection.getDataSource();

    // Ids use the plain mapping, so their filter values go into IN lists unquoted, while names are
    // quoted.
    addMapping( new SimpleDatabaseMapping( LocalityProperty.ID, "locality", "locality_id" ) );
    addMapping( new ConstantDatabaseMapping( LocalityProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( LocalityProperty.NAME, "locality", "site_name" ) );

    addMapping( new SimpleDatabaseMapping( LocusProperty.ID, "locus", "locus_id" ) );
    addMapping( new ConstantDatabaseMapping( LocusProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( LocusProperty.NAME, "locus", "locus_name" ) );
    // The locus type column has its own mapping type rather than a text mapping.
    addMapping( new GDPDMLocusTypeDatabaseMapping( LocusProperty.LOCUS_TYPE, "locus", "locus_type" ) );

    addMapping( new SimpleDatabaseMapping( PhenotypeOntologyProperty.ID, "trait", "trait_id" ) );
    addMapping( new ConstantDatabaseMapping( PhenotypeOntologyProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( PhenotypeOntologyProperty.NAME, "trait", "trait_name" ) );

    // The germplasm type comes from the sample-status code, else from the text column.
    addMapping( new SimpleDatabaseMapping( TaxonProperty.ID, "passport", "passport_id" ) );
    addMapping( new ConstantDatabaseMapping( TaxonProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( TaxonProperty.ACCESSION, "passport", "accename" ) );
    // This mapping is given two table and column pairs, sampstat and germplasm_type, which the
    // taxon query must both select.
    addMapping( new GDPDMGermplasmTypeDatabaseMapping( TaxonProperty.GERMPLASM_TYPE, "passport", "sampstat",
      "passport", "germplasm_type" ) );
    // The locality id becomes the cached locality, which is why taxa must be read after
    // localities.
    addMapping( new GDPDMLocalityDatabaseMapping( TaxonProperty.LOCALITY, "passport", "locality_id", connection ) );

    addMapping( new SimpleDatabaseMapping( GenotypeExperimentProperty.ID, "marker", "marker_id" ) );
    addMapping( new ConstantDatabaseMapping( GenotypeExperimentProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( GenotypeExperimentProperty.NAME, "marker", "marker_name" ) );
    addMapping( new StringDatabaseMapping( GenotypeExperimentProperty.POLY_TYPE, "marker", "poly_type" ) );
    // Resolves locus_id to a cached locus, so loci must be loaded before markers.
    addMapping( new GDPDMLocusDatabaseMapping( GenotypeExperimentProperty.LOCUS, "marker", "locus_id", connection ) );

    addMapping( new SimpleDatabaseMapping( EnvironmentExperimentProperty.ID, "experiment", "experiment_id" ) );
    addMapping( new ConstantDatabaseMapping( EnvironmentExperimentProperty.DATA_SOURCE, dataSource ) );
    addMapping( new StringDatabaseMapping( EnvironmentExperimentProperty.NAME, "experiment", "experiment_name" ) );
    addMapping( new GDPDMLocalityDatabaseMapping( EnvironmentExperimentProperty.LOCALITY, "experiment", "locality_id",
      connection ) );

    // Phenotypes and taxon parents read ids here; GDPDMDBConnection turns them into elements.
    addMapping( new SimpleDatabaseMapping( PhenotypeProperty.TAXON, "phenotype", "passport_id" ) );
    addMapping( new SimpleDatabaseMapping( PhenotypeProperty.ENVIRONMENT_EXPERIMENT, "phenotype", "experiment_id" ) );
    // Unlike the other two, the trait is resolved here by the mapping's factory, and a null result
    // makes the connection skip the row.
    addMapping( new GDPDMOntologyDatabaseMapping( PhenotypeProperty.ONTOLOGY, "phenotype", "trait_id", connection ) );
    addMapping( new StringDatabaseMapping( PhenotypeProperty.VALUE, "phenotype", "value" ) );

    // Both ids are read raw and turned into cached taxa by getTaxonParentGroupFromDB.
    addMapping( new SimpleDatabaseMapping( TaxonParentProperty.TAXON, "pedigree", "passport_id" ) );
    addMapping( new SimpleDatabaseMapping( TaxonParentProperty.PARENT, "pedigree", "parent_id" ) );
    addMapping( new StringDatabaseMapping( TaxonParentProperty.ROLE, "pedigree", "role" ) );
  }
}
