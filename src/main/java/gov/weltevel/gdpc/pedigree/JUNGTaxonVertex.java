/*
 * Directed JUNG vertex whose taxon is stored as user datum under the shared taxon key; its text
 * form is that taxon's name.
 */
package gov.weltevel.gdpc.pedigree;

import edu.uci.ics.jung.graph.impl.DirectedSparseVertex;

import gov.weltevel.gdpc.Taxon;

public class JUNGTaxonVertex extends DirectedSparseVertex {
	public String toString()
	{
		// Assumes the taxon datum has been set; without it the cast yields null and getName
		// throws.
		Taxon taxon = (Taxon)getUserDatum(GDPCPedigreeConstants.TAXON_KEY);
		return taxon.getName();
	}
	
	public Taxon getTaxon()
	{
		return (Taxon)getUserDatum(GDPCPedigreeConstants.TAXON_KEY);
	}
}
