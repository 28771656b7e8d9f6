/*
 * Drives a PedigreeViewer with a four-taxon pedigree, checking the graph it builds, the plotting
 * of phenotypes chosen by PlotCheckBox, and the windows opened by newWindow. Each test first hands
 * the shared viewer its own data with setData, so no test depends on what an earlier test left
 * behind; JUnit does not fix the order of tests. The find helper walks the Swing component tree to
 * reach the viewer's parts, and grandchildIconPixel reads one pixel of the icon the renderer draws
 * for the grandchild. The remaining helpers build domain objects from property maps, all under one
 * data source.
 */
package gov.weltevel.gdpc.pedigree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.DirectedEdge;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.visualization.Layout;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import gov.weltevel.gdpc.DefaultPhenotypeGroup;
import gov.weltevel.gdpc.DefaultTaxonParentGroup;
import gov.weltevel.gdpc.EnvironmentExperiment;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.Phenotype;
import gov.weltevel.gdpc.PhenotypeOntology;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonParent;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.TaxonParentProperty;
import gov.weltevel.gdpc.TaxonProperty;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TAXON_KEY backs one ShowHideAction, so all tests share one viewer and hand it their own data.
 */
public class PedigreeViewerTest {

	/**
	 * Every taxon, ontology and experiment built here carries this data source.
	 */
	private static final String SOURCE = "test";
	private static PedigreeViewer myViewer;
	private static Taxon myGrandparent;
	private static Taxon myMother;
	private static Taxon myFather;
	private static Taxon myGrandchild;
	private static TaxonParentGroup myPedigree;
	
	@BeforeClass
	public static void setUp()
	{
		myViewer = new PedigreeViewer();
		myGrandparent = taxon(1, "Grandparent");
		myMother = taxon(2, "Mother");
		myFather = taxon(3, "Father");
		myGrandchild = taxon(4, "Grandchild");
		// The grandparent comes last and one link is repeated.
		myPedigree = new DefaultTaxonParentGroup(Arrays.asList(new Object[] {link(myGrandchild, myMother),
			link(myGrandchild, myFather), link(myGrandchild, myMother), link(myMother, myGrandparent)}));
	}
	
	@Test
	public void buildsGraphWithAncestorsAbove()
	{
		// Null phenotypes show the pedigree alone.
		myViewer.setData(myPedigree, null);
		Layout layout = mainView().getGraphLayout();
		// The repeated grandchild-mother link gives no extra vertex: the four taxa give four
		// vertices.
		assertEquals(4, layout.getGraph().numVertices());
		Set links = new HashSet();
		Iterator itr = layout.getGraph().getEdges().iterator();
		while (itr.hasNext())
		{
			DirectedEdge edge = (DirectedEdge)itr.next();
			// An edge runs from the child (source) to the parent (dest).
			links.add(name(edge.getSource()) + " < " + name(edge.getDest()));
			// Swing's y grows downward, so a parent with a smaller y is drawn above its child.
			assertTrue(layout.getY(edge.getDest()) < layout.getY(edge.getSource()));
		}
		assertEquals(new HashSet(Arrays.asList(new String[] {"Grandchild < Mother", "Grandchild < Father",
			"Mother < Grandparent"})), links);
	}
	
	@Test
	public void reorganizePlotsCheckedOntology()
	{
		PhenotypeOntology height = ontology(1, "Height");
		EnvironmentExperiment first = experiment(1, "Ithaca");
		EnvironmentExperiment second = experiment(2, "Davis");
		myViewer.setData(myPedigree, new DefaultPhenotypeGroup(Arrays.asList(new Object[] {
			phenotype(myGrandchild, height, first, "3.5"), phenotype(myGrandchild, height, second, "4.5"),
			phenotype(myMother, ontology(2, "Yield"), first, "7")})));
		// One box per ontology in the data, in component order: Height first, then Yield.
		List boxes = find(myViewer, PlotCheckBox.class);
		assertEquals(2, boxes.size());
		PlotCheckBox heightBox = (PlotCheckBox)boxes.get(0);
		PlotCheckBox yieldBox = (PlotCheckBox)boxes.get(1);
		// A box's plot data is the very ontology object it stands for.
		assertSame(height, heightBox.getPlotData());
		
		// A pixel below the name band is white until the grandchild's values are plotted.
		assertEquals(0xFFFFFFFF, grandchildIconPixel());
		heightBox.setSelected(true);
		assertNotEquals(0xFFFFFFFF, grandchildIconPixel());
		// The largest value, in the second experiment's cell, is full green.
		assertEquals(0xFF00FF00, grandchildIconPixel(2, 50));
		// The key table lists the experiments; any cell may hold one, so every cell is collected.
		JTable key = (JTable)find(myViewer, JTable.class).get(0);
		Set experiments = new HashSet();
		for (int r=0;r<key.getRowCount();r++)
			for (int c=0;c<key.getColumnCount();c++)
				experiments.add(key.getValueAt(r, c));
		assertTrue(experiments.containsAll(Arrays.asList(new Object[] {first, second})));
		
		// At most one ontology is plotted.
		yieldBox.setSelected(true);
		// Checking Yield unchecks Height.
		assertFalse(heightBox.isSelected());
	}
	
	@Test
	public void newWindowTwice()
	{
		myViewer.setData(myPedigree, null);
		// Frame.getFrames returns every frame the program has made, so frames that existed before
		// are subtracted to find the two new ones.
		List before = Arrays.asList(Frame.getFrames());
		myViewer.newWindow();
		myViewer.newWindow();
		List windows = new ArrayList(Arrays.asList(Frame.getFrames()));
		windows.removeAll(before);
		assertEquals(2, windows.size());
		for (int i=0;i<windows.size();i++)
		{
			JFrame window = (JFrame)windows.get(i);
			assertTrue(window.isVisible());
			VisualizationViewer view = (VisualizationViewer)find(window, VisualizationViewer.class).get(0);
			// Every new window shows the same layout object as the main view, not a copy.
			assertSame(mainView().getGraphLayout(), view.getGraphLayout());
			// Disposed so the windows do not stay open and turn up in later calls to
			// Frame.getFrames.
			window.dispose();
		}
	}
	
	/**
	 * The first VisualizationViewer found in the component tree is taken as the main view.
	 */
	private static VisualizationViewer mainView()
	{
		return (VisualizationViewer)find(myViewer, VisualizationViewer.class).get(0);
	}
	
	private static int grandchildIconPixel()
	{
		return grandchildIconPixel(2, 30);
	}
	
	/**
	 * Walks the vertices until the one named Grandchild and asks the renderer for its icon; with
	 * no such vertex, next() throws NoSuchElementException.
	 */
	private static int grandchildIconPixel(int x, int y)
	{
		VisualizationViewer view = mainView();
		Iterator itr = view.getGraphLayout().getGraph().getVertices().iterator();
		Vertex vertex = (Vertex)itr.next();
		while (! name(vertex).equals("Grandchild"))
			vertex = (Vertex)itr.next();
		ImageIcon icon = (ImageIcon)((PluggableRenderer)view.getRenderer()).getVertexIconFunction().getIcon(vertex);
		// Reading the raw ARGB value relies on the icon being backed by a BufferedImage.
		return ((BufferedImage)icon.getImage()).getRGB(x, y);
	}
	
	private static String name(Vertex vertex)
	{
		// getName here gives the ACCESSION set in taxon(), which is how the names in the tests
		// match.
		return ((JUNGTaxonVertex)vertex).getTaxon().getName();
	}
	
	/**
	 * Depth-first and in component order, including nested containers, so the index used with
	 * get(0) or get(1) follows the layout's order.
	 */
	private static List find(Container container, Class type)
	{
		List result = new ArrayList();
		Component[] components = container.getComponents();
		for (int i=0;i<components.length;i++)
		{
			if (type.isInstance(components[i]))
				result.add(components[i]);
			if (components[i] instanceof Container)
				result.addAll(find((Container)components[i], type));
		}
		return result;
	}
	
	/** A map of the given properties to the values that follow each. */
	private static Map map(Object[] propertiesAndValues)
	{
		Map result = new HashMap();
		// Takes the array in property-value pairs; an odd length throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i=0;i<propertiesAndValues.length;i+=2)
			result.put(propertiesAndValues[i], propertiesAndValues[i+1]);
		return result;
	}
	
	private static Taxon taxon(int id, String name)
	{
		return Taxon.getInstance(map(new Object[] {TaxonProperty.ID, new Integer(id),
			TaxonProperty.DATA_SOURCE, SOURCE, TaxonProperty.ACCESSION, name}));
	}
	
	private static TaxonParent link(Taxon taxon, Taxon parent)
	{
		// A link holds the child as TAXON and its parent as PARENT, which become the edge's source
		// and dest.
		return TaxonParent.getInstance(map(new Object[] {TaxonParentProperty.TAXON, taxon,
			TaxonParentProperty.PARENT, parent}));
	}
	
	private static PhenotypeOntology ontology(int id, String name)
	{
		return PhenotypeOntology.getInstance(map(new Object[] {PhenotypeOntologyProperty.ID, new Integer(id),
			PhenotypeOntologyProperty.DATA_SOURCE, SOURCE, PhenotypeOntologyProperty.NAME, name}));
	}
	
	private static EnvironmentExperiment experiment(int id, String name)
	{
		return EnvironmentExperiment.getInstance(map(new Object[] {EnvironmentExperimentProperty.ID,
			new Integer(id), EnvironmentExperimentProperty.DATA_SOURCE, SOURCE,
			EnvironmentExperimentProperty.NAME, name}));
	}
	
	private static Phenotype phenotype(Taxon taxon, PhenotypeOntology ontology, EnvironmentExperiment experiment, String value)
	{
		// The value is given as a string; the plot scales such values so that the largest is drawn
		// in full green.
		return Phenotype.getInstance(map(new Object[] {PhenotypeProperty.TAXON, taxon,
			PhenotypeProperty.ONTOLOGY, ontology, PhenotypeProperty.ENVIRONMENT_EXPERIMENT, experiment,
			PhenotypeProperty.VALUE, value}));
	}
}
