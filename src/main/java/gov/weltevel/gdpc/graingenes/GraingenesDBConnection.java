/*
 * Reads taxa, genotype experiments and genotypes from a relational database with germplasm,
 * allele, allelegermplasm, probe and locus tables, and turns them into this library's group and
 * table types. Filters become SQL where-fragments through a GraingenesPropertyMap, and the
 * inherited getDBElementGroup maps the rows into element groups. One private method builds every
 * genotype query. Its rows are read either through a background GraingenesGenotypeResultSetQueue,
 * which groups alleles per experiment and taxon, or straight from a result set into a resizing
 * table. Experiment ids carry a 'probe' or 'locus' prefix, and experiments and taxa are looked up
 * with getCachedInstance, keyed by the data source name.
 */
package gov.weltevel.gdpc.graingenes;

import gov.weltevel.gdpc.Allele;
import gov.weltevel.gdpc.AlleleList;
import gov.weltevel.gdpc.AlleleProperty;
import gov.weltevel.gdpc.DBConnectionWCache;
import gov.weltevel.gdpc.DBElementCache;
import gov.weltevel.gdpc.DefaultGenotypeExperimentGroup;
import gov.weltevel.gdpc.DefaultGenotypeGroup;
import gov.weltevel.gdpc.DefaultGenotypeTable;
import gov.weltevel.gdpc.DefaultTaxonGroup;
import gov.weltevel.gdpc.Genotype;
import gov.weltevel.gdpc.GenotypeExperiment;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentGroup;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeGroup;
import gov.weltevel.gdpc.GenotypeProperty;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.Identifier;
import gov.weltevel.gdpc.ResizingAlleleListTable;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonGroup;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.database.DatabaseMapping;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.database.DefaultJDBCConnectionWCache;
import gov.weltevel.gdpc.database.JDBCConnection;
import gov.weltevel.gdpc.util.ExceptionUtils;
import gov.weltevel.gdpc.util.GenericTable;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * DBConnection for access to a graingenes jdbc database.
 * 
 */
public class GraingenesDBConnection extends DefaultJDBCConnectionWCache
		implements JDBCConnection, DBConnectionWCache
{
	private static final Logger myLogger = Logger
			.getLogger(GraingenesDBConnection.class);
	@SuppressWarnings("unused")
	private static final String EMPTY_STRING = "";

	/**
	 * Turns filters into SQL where-fragments and supplies the column mappings for each property
	 * class; it is built with this connection in the constructor.
	 */
	private final GraingenesPropertyMap myPropertyMap;
	private final DBElementCache myCache;
	/**
	 * Passed with every id to the getCachedInstance lookups, so ids from different databases stay
	 * apart.
	 */
	private final String myDataSource;

	/**
	 * 
	 * Create a dbconnection with the given parameters.
	 * 
	 * <ul>
	 * <li>dataSource - the name of the data source, which keeps the ids of db
	 * elements unique across different db's that could have the same id's.</li>
	 * <li>description - a description of the database.</li>
	 * <li>driver_classname - the classname of the jdbc driver</li>
	 * <li>url - the url to connect to the database</li>
	 * <li>userid - the userid to use when connecting to the database. Note some
	 * rdbms need at least a dummy userid to make the connection.</li>
	 * <li>password - the password to use when connecting to the database. See
	 * note above on userid.</li>
	 * </ul>
	 * 
	 * @param dataSource
	 * @param description
	 * @param driver_classname
	 * @param url
	 * @param userid
	 * @param password
	 */
	public GraingenesDBConnection(final String dataSource,
			final String description, final String driver_classname,
			final String url, final String userid, final String password)
	{
		super(dataSource, description, driver_classname, url, userid, password);
		myDataSource = dataSource;
		myPropertyMap = new GraingenesPropertyMap(this);
		myCache = DBElementCache.getInstance(this);
		// run is called directly, not on a new thread, so it finishes before the constructor
		// returns.
		myCache.run();
	}

	/**
	 * 
	 * Create a dbconnection with the given parameters.
	 * 
	 * <ul>
	 * <li>dataSource - the name of the data source, which keeps the ids of db
	 * elements unique across different db's that could have the same id's.</li>
	 * <li>description - a description of the database.</li>
	 * <li>driver_classname - the classname of the jdbc driver</li>
	 * <li>url - the url to connect to the database</li>
	 * <li>userid - the userid to use when connecting to the database. Note some
	 * rdbms need at least a dummy userid to make the connection.</li>
	 * <li>password - the password to use when connecting to the database. See
	 * note above on userid.</li>
	 * </ul>
	 * 
	 * @param dataSource
	 * @param description
	 * @param driver_classname
	 * @param url
	 * @param userid
	 * @param password
	 */
	public GraingenesDBConnection(final String dataSource,
			final String description, final String driver_classname,
			final String url, final String userid, final char[] password)
	{
		super(dataSource, description, driver_classname, url, userid, password);
		myDataSource = dataSource;
		myPropertyMap = new GraingenesPropertyMap(this);
		myCache = DBElementCache.getInstance(this);
		// Same setup as the other constructor; only the password type differs.
		myCache.run();
	}

	@Override
	public TaxonGroup getTaxonGroupFromDB(final TaxonFilter filter)
	{
		// A null fragment returns an empty group without any query; an empty fragment adds no
		// where clause, so every germplasm row is selected.
		final String whereStatement = myPropertyMap.getSQL(filter, null);
		if (whereStatement == null)
			return new DefaultTaxonGroup();
		final StringBuffer buffer = new StringBuffer();
		buffer.append("select * from germplasm");
		if (whereStatement.length() > 0)
		{
			buffer.append(" where ");
			buffer.append(whereStatement);
		}
		// The TaxonProperty mappings tell getDBElementGroup which columns fill which taxon
		// properties.
		final DatabaseMapping[] mappings = myPropertyMap
				.getMappings(TaxonProperty.class);
		return (TaxonGroup) getDBElementGroup(buffer.toString(), mappings,
				TaxonGroup.class, null);
	}

	@Override
	public GenotypeExperimentGroup getGenotypeExperimentGroupFromDB(
			final GenotypeExperimentFilter filter)
	{
		final String whereStatement = myPropertyMap.getSQL(filter, null);
		if (whereStatement == null)
			return new DefaultGenotypeExperimentGroup();
		final StringBuffer buffer = new StringBuffer();
		// Each locus that has alleles becomes an experiment with id 'locus' plus its key and type
		// SNP; locus 12, for example, gives id locus12.
		buffer
				.append("select distinct concat('locus',l.id) as id, l.name as name, 'SNP' as type from allele a, locus l where a.locusid=l.id");
		if (whereStatement.length() > 0)
		{
			// The same fragment is appended to both halves of the union, so it has to name only
			// columns that are valid in both selects.
			buffer.append(" and ");
			buffer.append(whereStatement);
		}
		// Union also drops rows repeated across the halves, and the two prefixes keep probe and
		// locus ids from colliding.
		buffer.append(" union ");
		buffer
				.append("select distinct concat('probe',p.id) as id, p.name as name, 'LENGTH' as type from allele a, probe p where a.probeid=p.id");
		if (whereStatement.length() > 0)
		{
			buffer.append(" and ");
			buffer.append(whereStatement);
		}
		final DatabaseMapping[] mappings = myPropertyMap
				.getMappings(GenotypeExperimentProperty.class);
		return (GenotypeExperimentGroup) getDBElementGroup(buffer.toString(),
				mappings, GenotypeExperimentGroup.class, null);
	}

	@Override
	public GenotypeGroup getGenotypeGroup(
			final GenotypeExperimentGroup experimentGroup,
			final TaxonGroup taxonGroup)
	{
		// Millisecond timestamps bracket the query and the grouping, for timing in the log.
		myLogger.info("getGenotypeGroup: start: " + System.currentTimeMillis());
		final GenotypeGroup result = DefaultGenotypeGroup
				.getInstance(getGenotypesFromDB(experimentGroup, taxonGroup));
		myLogger.info("getGenotypeGroup: size: " + result.size() + "   taxa: "
				+ result.numTaxa() + "   experiments: "
				+ result.numGenotypeExperiments());
		myLogger.info("getGenotypeGroup: end: " + System.currentTimeMillis());
		return result;
	}

	@Override
	public GenericTable getGenotypeGenericTable(
			final GenotypeExperimentGroup experimentGroup,
			final TaxonGroup taxonGroup)
	{
		// Make sure both groups aren't empty.
		if (experimentGroup != null && taxonGroup != null
				&& experimentGroup.size() != 0 && taxonGroup.size() != 0)
		{
			// Genotypes arrive in map order, not sorted, so each one is placed by looking up its
			// experiment and taxon in the passed groups.
			final List genotypes = getGenotypesFromDB(experimentGroup,
					taxonGroup);
			final int numColumns = experimentGroup.size();
			final int numRows = taxonGroup.size();
			// Indexed [experiment][taxon]: columns follow experimentGroup order and rows follow
			// taxonGroup order, and cells with no genotype stay null.
			final Object[][] data = new Object[numColumns][numRows];
			for (final Iterator itr = genotypes.iterator(); itr.hasNext();)
			{
				final Genotype current = (Genotype) itr.next();
				final GenotypeExperiment currentExp = current
						.getGenotypeExperiment();
				final int c = experimentGroup.indexOf(currentExp);
				final Taxon currentTaxon = current.getTaxon();
				final int r = taxonGroup.indexOf(currentTaxon);
				// Each cell holds the whole allele list for that experiment and taxon pair.
				data[c][r] = current.getAlleleList();
			}
			myLogger.info("getGenotypeGenericTable: size: " + genotypes.size()
					+ "   taxa: " + numRows + "   experiments: " + numColumns);
			return new GenericTable(data);
		}
		return new GenericTable();
	}

	/**
	 * Each selected row is an id, the allele size as value, and the germplasm id as taxonid; a
	 * null group means everything of that kind is wanted.
	 */
	private String getGenotypeSQLStatement(
			final GenotypeExperimentGroup experimentGroup,
			final TaxonGroup taxonGroup)
	{
		// These flags record a null group, which leaves out the matching in-clause entirely.
		boolean allExps = false;
		boolean allTaxon = false;
		// First build list of probe ids and locus ids requested.
		final ArrayList<String> probeIDs = new ArrayList<String>();
		final ArrayList<String> locusIDs = new ArrayList<String>();
		if (experimentGroup == null)
			allExps = true;
		else
		{
			final int expNum = experimentGroup.size();
			// An empty group yields null instead of SQL.
			if (expNum == 0)
				return null;
			for (int i = 0; i < expNum; ++i)
			{

				final String id = ((GenotypeExperiment) experimentGroup.get(i))
						.getProperty(GenotypeExperimentProperty.ID).toString();
				// Both prefixes, 'probe' and 'locus', are five characters long, so substring(5)
				// leaves the key: probe42 becomes 42 and goes to probeIDs.
				if (id.startsWith("p"))
					probeIDs.add(id.substring(5));
				else
					locusIDs.add(id.substring(5));
			}
		}
		// Second make a list of taxon ids requested
		final ArrayList<String> taxonIDs = new ArrayList<String>();
		if (taxonGroup == null)
			allTaxon = true;
		else
		{
			final int taxaNum = taxonGroup.size();
			if (taxaNum == 0)
				return null;
			for (int i = 0; i < taxaNum; ++i)
			{
				final String id = ((Taxon) taxonGroup.get(i))
						.getProperty(TaxonProperty.ID).toString();
				taxonIDs.add(id);
			}
		}
		final StringBuffer buffer = new StringBuffer();
		// The probe half is written only when all experiments are wanted or at least one probe id
		// was requested, so its in-clause is never given an empty list.
		if (allExps || probeIDs.size() > 0)
		{
			buffer
					.append("select concat('probe',p.id) as id, a.size as value, g.id as taxonid from allele a, allelegermplasm ag, germplasm g, probe p where p.id=a.probeid and a.id=ag.alleleid and ag.germplasmid=g.id");
			// ' and ' is added only when an in-clause follows; if both groups are null, the join
			// conditions stand alone.
			if (!allExps || !allTaxon)
				buffer.append(" and ");
			if (!allExps)
			{
				buffer.append("p.id in ");
				buffer.append(DefaultJDBCConnection.getInString(probeIDs));
			}
			if (!allTaxon)
			{
				if (!allExps)
					buffer.append(" and ");
				buffer.append("g.id in ");
				buffer.append(DefaultJDBCConnection.getInString(taxonIDs));
			}
		}
		if (allExps || locusIDs.size() > 0)
		{
			// Union is added only when the probe half was written before it.
			if (buffer.length() > 0)
				buffer.append(" union ");
			buffer
					.append("select concat('locus',l.id) as id, a.size as value, g.id as taxonid from allele a, allelegermplasm ag, germplasm g, locus l where l.id=a.locusid and a.id=ag.alleleid and ag.germplasmid=g.id");
			if (!allExps || !allTaxon)
				buffer.append(" and ");
			if (!allExps)
			{
				buffer.append("l.id in ");
				buffer.append(DefaultJDBCConnection.getInString(locusIDs));
			}
			if (!allTaxon)
			{
				if (!allExps)
					buffer.append(" and ");
				buffer.append("g.id in ");
				buffer.append(DefaultJDBCConnection.getInString(taxonIDs));
			}
		}
		// Sorting by taxonid keeps each taxon's rows together, which getGenotypeTable needs in
		// order to give each taxon a single row.
		buffer.append(" order by taxonid, id");
		return buffer.toString();
	}

	/**
	 * Collects alleles into a map from experiment to a map from taxon to allele list, then makes
	 * one Genotype per experiment and taxon pair; the list follows HashMap iteration order, not
	 * query order.
	 */
	@SuppressWarnings( { "unchecked", "static-access" })
	private List getGenotypesFromDB(
			final GenotypeExperimentGroup experimentGroup,
			final TaxonGroup taxonGroup)
	{
		final String statement = getGenotypeSQLStatement(experimentGroup,
				taxonGroup);
		myLogger.info("getGenotypesFromDB: statement: " + statement);

		final List result = new ArrayList();
		// Creating the queue starts the query on its own thread, and this thread consumes the rows
		// as they arrive.
		final GraingenesGenotypeResultSetQueue queue = new GraingenesGenotypeResultSetQueue(
				this, statement);
		try
		{
			// Get indexes for array of values
			final int alleleListIndex = GenotypeProperty.ALLELE_LIST
					.getRequiredIndex();
			final int taxonIndex = GenotypeProperty.TAXON.getRequiredIndex();
			final int expIndex = GenotypeProperty.GENOTYPE_EXPERIMENT
					.getRequiredIndex();
			final int numRequiredProps = 3;

			// Create maps needed to store data.
			final Map expMap = new HashMap();
			GenotypeExperiment exp;
			Taxon taxon;
			Map taxaMap;
			List alleleList;

			// next blocks until a row is ready and returns null once the producer is done, which
			// ends the loop; if the query failed it throws, and the outer catch logs it.
			Object[] current = queue.next();
			final Map alleleProps = new HashMap();
			while (current != null)
			{
				try
				{
					// reset
					alleleProps.clear();

					// Get Exp info.
					Identifier expID = (Identifier) current[0];
					exp = GenotypeExperiment
							.getCachedInstance(myDataSource, expID);
					if (exp == null)
						throw new IllegalStateException(
								"GraingenesDBConnection: getGenotypeGroup: could not get genotype experiment.");
					final String value = (String) current[1];
					alleleProps.put(AlleleProperty.VALUE, value);
					// Each row is one allele counted once; more rows for the same pair add more
					// entries to the same list.
					alleleProps.put(AlleleProperty.NUM, new Integer(1));
					final Allele allele = Allele.getInstance(alleleProps);

					// Get taxon info.
					final Integer taxonID = (Integer) current[2];
					final Identifier id = new Identifier(taxonID);
					taxon = Taxon.getCachedInstance(myDataSource, id);
					if (taxon == null)
						throw new IllegalStateException(
								"GraingenesDBConnection: getGenotypeGroup: could not get taxon.");
					taxaMap = (Map) expMap.get(exp);
					if (taxaMap == null)
					{
						taxaMap = new HashMap();
						expMap.put(exp, taxaMap);
					}
					alleleList = (List) taxaMap.get(taxon);
					if (alleleList == null)
					{
						alleleList = new ArrayList();
						taxaMap.put(taxon, alleleList);
					}
					alleleList.add(allele);
				}
				catch (final Exception e)
				{
					// A bad row, such as an id that is not in the cache, is logged and skipped so
					// the remaining rows still load.
					myLogger.warn("getGenotypeGroup: " + e.getMessage());
					ExceptionUtils.logStackTrace(e, 10, myLogger, Level.WARN);
					e.printStackTrace();
				}
				current = queue.next();
			}
			myLogger
					.info("getGenotypesFromDB: end iterator over result set: "
							+ System.currentTimeMillis());

			// One array is reused for every Genotype; all three slots are overwritten before each
			// getInstance call.
			final Object[] genotypeProps = new Object[numRequiredProps];
			for (final Iterator itr = expMap.keySet().iterator(); itr.hasNext();)
			{
				exp = (GenotypeExperiment) itr.next();
				taxaMap = (Map) expMap.get(exp);
				for (final Iterator itr2 = taxaMap.keySet().iterator(); itr2
						.hasNext();)
				{
					taxon = (Taxon) itr2.next();
					alleleList = (List) taxaMap.get(taxon);
					genotypeProps[expIndex] = exp;
					genotypeProps[alleleListIndex] = AlleleList.getInstance(alleleList);
					genotypeProps[taxonIndex] = taxon;
					result.add(Genotype.getInstance(genotypeProps));
				}
			}
			myLogger
					.info("getGenotypesFromDB: end convert to AlleleList: "
							+ System.currentTimeMillis());
		}
		catch (final Exception e)
		{
			// On failure the list is returned as it stands, possibly empty, rather than throwing.
			myLogger
					.error("getGenotypesFromDB: problem retrieving Genotypes. error: "
							+ e.getMessage());
			ExceptionUtils.logStackTrace(e, 10, myLogger, Level.ERROR);
		}
		return result;
	}

	/**
	 * Reads the query on this thread and builds new experiment and taxon groups in the order they
	 * first appear in the result, so the returned groups can differ in order and size from the
	 * requested ones.
	 */
	@Override
	public GenotypeTable getGenotypeTable(final GenotypeExperimentGroup experimentGroup,
			final TaxonGroup taxonGroup)
	{
		final String statement = getGenotypeSQLStatement(experimentGroup,
				taxonGroup);
		myLogger.info("getGenotypeTable: statement: " + statement);

		ResultSet rs = null;
		int initColumnSize = 0;
		// A null group has no size to go by, so 100 is only a starting size.
		if (experimentGroup == null)
			initColumnSize = 100;
		else
			initColumnSize = experimentGroup.size();
		int initRowSize = 0;
		if (taxonGroup == null)
			initRowSize = 100;
		else
			initRowSize = taxonGroup.size();
		final ResizingAlleleListTable table = new ResizingAlleleListTable(
				initColumnSize, initRowSize);
		final ArrayList newExpGroup = new ArrayList(initColumnSize);
		final ArrayList newTaxonGroup = new ArrayList(initRowSize);
		try
		{
			myLogger.info("GraingenesDBConnection: getGenotypeTable: start query: " + System.currentTimeMillis());
			rs = executeQueryNoScroll(statement);
			myLogger.info("GraingenesDBConnection: getGenotypeTable: end query: "+System.currentTimeMillis());
			try
			{
				// Maps each experiment id to its column in first-seen order; rows probe3, locus7,
				// probe3 give columns 0, 1, 0.
				final Map expIndexHash = new HashMap();
				final Map alleleProps = new HashMap();
				int columnIndex = -1;
				// Starts at -1, so the first row opens a new table row unless its taxon id is also
				// -1.
				int currentTaxonID = -1;
				int rowIndex = -1;
				int count = 0;
				while (rs.next())
				{
					++count;
					// reset
					alleleProps.clear();

					// Get Exp info.
					final String expid = rs.getString(1);
					// intern makes equal allele values share one String across many rows.
					final String value = rs.getString(2).intern();
					alleleProps.put(AlleleProperty.VALUE, value);
					alleleProps.put(AlleleProperty.NUM, new Integer(1));
					final Allele allele = Allele.getInstance(alleleProps);
					final int taxonid = rs.getInt(3);
					final Identifier expID = new Identifier(expid);
					final Integer expIndex = (Integer) expIndexHash.get(expID);
					if (expIndex == null)
					{
						final GenotypeExperiment exp = GenotypeExperiment
								.getCachedInstance(myDataSource, expID);
						if (exp == null)
							throw new IllegalStateException(
									"GraingenesDBConnection: getGenotypeTable: could not get genotype experiment.");
						columnIndex = newExpGroup.size();
						newExpGroup.add(exp);
						expIndexHash.put(expID, columnIndex);
					}
					else
					{
						columnIndex = expIndex.intValue();
					}
					if (currentTaxonID != taxonid) // This will only happen once for each taxon if we've done this correctly.
					{
						final Identifier id = new Identifier(taxonid);
						final Taxon taxon = Taxon.getCachedInstance(
								myDataSource, id);
						if (taxon == null)
							throw new IllegalStateException(
									"GraingenesDBConnection: getGenotypeTable: could not get taxon.");
						currentTaxonID = taxonid;
						// A new taxon gets the next row index; this relies on the order by
						// taxonid, since a taxon that came back after another one would get a
						// second row.
						rowIndex = newTaxonGroup.size();
						newTaxonGroup.add(taxon);
					}
					// Stores the allele at the experiment's column and the taxon's row.
					table.add(allele, columnIndex, rowIndex);
				}
				myLogger.info("getGenotypeTable: number of rows in result set: " + count);
				myLogger
						.info("getGenotypeTable: end iterator over result set: "
								+ System.currentTimeMillis());
			}
			catch (final Exception e)
			{
				// Any failure while reading stops the loop, but the rows read so far stay in the
				// table and groups.
				myLogger.warn("getGenotypeTable: " + e.getMessage());
				ExceptionUtils.logStackTrace(e, 10, myLogger, Level.WARN);
				e.printStackTrace();
			}
		}
		catch (final Exception e)
		{
			myLogger
					.error("GraingenesDBConnection: getGenotypeTable: problem retrieving Genotypes. error: "
							+ e.getMessage());
			ExceptionUtils.logStackTrace(e, 10, myLogger, Level.ERROR);
		}
		finally
		{
			// The result set is closed whether or not reading failed, and any failure in close is
			// ignored.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (final Exception e)
				{
				}
			}
		}
		// Removes spare capacity left over from the starting sizes.
		newExpGroup.trimToSize();
		newTaxonGroup.trimToSize();
		// The new groups line up with the table's column and row indexes, because both were filled
		// in the same first-seen order.
		return DefaultGenotypeTable.getInstance(DefaultGenotypeExperimentGroup.getInstance(newExpGroup, false),
				DefaultTaxonGroup.getInstance(newTaxonGroup, false),
				table.getAlleleListData());
	}
}
