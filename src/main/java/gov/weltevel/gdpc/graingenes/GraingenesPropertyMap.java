/*
 * Registers, at construction, how each taxon, genotype experiment and genotype property is read
 * from the database: a column of a named table, a constant, or an experiment mapping that takes
 * only a column name. The connection is checked first because the data source value used by the
 * constant mappings is read from it before any mapping is added.
 */
package gov.weltevel.gdpc.graingenes;

import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeProperty;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.database.AbstractPropertyMap;
import gov.weltevel.gdpc.database.ConstantDatabaseMapping;
import gov.weltevel.gdpc.database.SimpleDatabaseMapping;
import gov.weltevel.gdpc.database.StringDatabaseMapping;

/**
 * Mapping from GenotypeExperiment and Taxon properties to the columns of the
 * GRAINGENES DB.
 */

public class GraingenesPropertyMap extends AbstractPropertyMap {

	private final GraingenesDBConnection myConnection;
	private final String myDataSource;

	/**
	 * @param connection connection to the database for this data source.
	 * @throws IllegalArgumentException if connection is null.
	 */
	public GraingenesPropertyMap(GraingenesDBConnection connection) {
		// Must precede the getDataSource call below, which would otherwise fail on a null
		// connection.
		if(connection == null) {
			throw new IllegalArgumentException("GraingenesPropertyMap: init: connection can not be" +
					" null.");
		}

		myConnection = connection;
		// Read once and shared by both DATA_SOURCE constant mappings, so taxa and experiments
		// report the same source.
		myDataSource = myConnection.getDataSource();

		addMapping(new StringDatabaseMapping(TaxonProperty.ACCESSION, "germplasm", "name"));
		addMapping(new ConstantDatabaseMapping(TaxonProperty.DATA_SOURCE, myDataSource));
		addMapping(new SimpleDatabaseMapping(TaxonProperty.ID, "germplasm", "id"));

		addMapping(new ConstantDatabaseMapping(GenotypeExperimentProperty.DATA_SOURCE,
				myDataSource));
		addMapping(new GraingenesGenotypeExperimentDatabaseMapping(GenotypeExperimentProperty.
				ID, "id"));
		addMapping(new GraingenesGenotypeExperimentDatabaseMapping(GenotypeExperimentProperty.
				NAME, "name"));
		addMapping(new GraingenesGenotypeExperimentDatabaseMapping(GenotypeExperimentProperty.
				POLY_TYPE, "type"));
		addMapping(new SimpleDatabaseMapping(GenotypeProperty.GENOTYPE_EXPERIMENT, "", ""));
		addMapping(new SimpleDatabaseMapping(GenotypeProperty.TAXON, "allelegermplasm",
		"germplasmid"));
	}

}
