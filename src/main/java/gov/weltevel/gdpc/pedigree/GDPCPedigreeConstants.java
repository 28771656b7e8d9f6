/*
 * Holds the user-datum key that ties each pedigree vertex to its Taxon.
 */
package gov.weltevel.gdpc.pedigree;

/**
 * User-datum keys of the pedigree vertices. Each key is static, so it backs one ShowHideAction for
 * the whole program.
 */
public class GDPCPedigreeConstants {

	/**
	 * Datum is the vertex's Taxon. Its name is drawn in the icon, so the label starts hidden.
	 */
	public static final JUNGUserDatumKey TAXON_KEY = new JUNGUserDatumKey("Show Names", "Hide Names", false, true, "ShowNames16.gif", "HideNames16.gif");
	
	/**
	 * The private constructor keeps the class from being instantiated; it only holds the static
	 * key.
	 */
	private GDPCPedigreeConstants()
	{
		super();
	}
}
