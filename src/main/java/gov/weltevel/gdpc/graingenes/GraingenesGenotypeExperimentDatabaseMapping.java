/*
 * Turns a filter on one genotype experiment property into a SQL condition on a single column,
 * joining single-value and range conditions with or and wrapping the whole in parentheses.
 */
package gov.weltevel.gdpc.graingenes;

import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterRangeValue;
import gov.weltevel.gdpc.FilterValue;
import gov.weltevel.gdpc.FilterValueType;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.database.ExtraInfo;
import gov.weltevel.gdpc.database.SimpleDatabaseMapping;

import org.apache.log4j.Logger;

public class GraingenesGenotypeExperimentDatabaseMapping extends
		SimpleDatabaseMapping
{
	private static final Logger myLogger = Logger
			.getLogger(GraingenesGenotypeExperimentDatabaseMapping.class);

	public GraingenesGenotypeExperimentDatabaseMapping(final Property property,
			final String field)
	{
		super(property,"none", field);
	}

	@Override
	public String getSQLSubString(final Filter filter,
			final ExtraInfo extraInfo)
	{
		// With field f, a list of single values and one range x to y, the result is (f in <list>
		// or ((f >= 'x') and (f <= 'y'))).
		final StringBuffer buffer = new StringBuffer();
		FilterValueType types[] = filter.getDefinedTypes();
		buffer.append("(");
		// Set after the first condition is written, so or goes only between conditions and never
		// before the first.
		boolean notFirst = false;
		FilterValue list[];
		FilterRangeValue current;
		for (int i = 0, n = types.length; i < n; ++i)
		{
			if (types[i].equals(FilterValueType.SINGLE_VALUE))
			{
				if (notFirst)
					buffer.append(" or ");
				else
					notFirst = true;
				buffer.append(getField());
				buffer.append(" in ");
				// Single values go through the inherited getInString, while range bounds are
				// quoted here and passed through escapeQuotes.
				list = filter.getValues(myProperty, FilterValueType.SINGLE_VALUE);
				buffer.append(DefaultJDBCConnection.getInString(list));
			}
			else if (types[i].equals(FilterValueType.RANGE))
			{
				if (notFirst)
					buffer.append(" or ");
				else
					notFirst = true;
				list = filter.getValues(myProperty, types[i]);
				buffer.append("(");
				for (int j = 0, m = list.length; j < m; ++j)
				{
					current = (FilterRangeValue) list[j];
					// Between ranges this closes one pair and opens the next, so two ranges give
					// ((f >= 'x') and (f <= 'y')) or ((f >= 'u') and (f <= 'v')).
					if (j > 0)
						buffer.append(") or (");
					buffer.append("(");
					buffer.append(getField());
					buffer.append(" >= ");
					buffer.append("'");
					buffer.append(escapeQuotes(current.getMinValue()));
					buffer.append("'");
					buffer.append(") and (");
					buffer.append(getField());
					buffer.append(" <= ");
					buffer.append("'");
					buffer.append(escapeQuotes(current.getMaxValue()));
					buffer.append("'");
					buffer.append(")");
				}
				buffer.append(")");
			}
			else if (types[i].equals(FilterValueType.LIKE_VALUE))
				myLogger
						.error("getSQLSubString: type: " + types[i] + " not supported");
			else
				myLogger.error("getSQLSubString: type: " + types[i] + " not supported");
		}
		// Like-values alone write no condition, so nothing restricts the query.
		if (!notFirst)
			return "";
		buffer.append(")");
		return buffer.toString();
	}

	// Doubles single quotes so a value cannot end the SQL string literal.
	private static String escapeQuotes(final Object value)
	{
		return String.valueOf(value).replace("'", "''");
	}
}
