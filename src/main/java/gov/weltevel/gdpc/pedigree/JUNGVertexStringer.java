/*
 * Builds each vertex's label by joining, with commas, the values of every user datum whose key is
 * a JUNGUserDatumKey that is both active and shown. Keys appear in the vertex's iteration order,
 * and other key types are skipped. One shared instance serves all views.
 */
package gov.weltevel.gdpc.pedigree;

import edu.uci.ics.jung.graph.ArchetypeVertex;
import edu.uci.ics.jung.graph.decorators.VertexStringer;

import java.util.Iterator;

public class JUNGVertexStringer implements VertexStringer {

	private static final String EMPTY_STRING = "";

	private static final JUNGVertexStringer INSTANCE = new JUNGVertexStringer();
	
	private JUNGVertexStringer()
	{
		super();
	}
	
	public static JUNGVertexStringer getInstance()
	{
		return INSTANCE;
	}
	
	public String getLabel(ArchetypeVertex v)
	{
		try {
			StringBuffer buffer = new StringBuffer();
			boolean first = true;
			Iterator itr = v.getUserDatumKeyIterator();
			Object obj = null;
			JUNGUserDatumKey key = null;
			// No matching keys leave the buffer empty, so the label is the empty string.
			while (itr.hasNext())
			{
				obj = itr.next();
				if (obj instanceof JUNGUserDatumKey)
				{
					key = (JUNGUserDatumKey)obj;
					if (key.isActive() && key.isShown())
					{
						if (! first)
							buffer.append(", ");
						first = false;
						buffer.append(v.getUserDatum(key).toString());
					}
				}
			}
			return buffer.toString();
		}
		catch (Exception ex) {
			return EMPTY_STRING;
		}
	}
}
