/*
 * Shows a pedigree as a directed graph of taxa and, in the vertex icons, the phenotype values of
 * one chosen ontology. setData rebuilds the vertices and edges from child–parent links and the
 * plot check boxes from the phenotypes, then calls reorganize. reorganize lays the graph out in
 * generation rows, hands the checked ontology to the shared icon function and refreshes the key.
 * Every VisualizationViewer, this panel's and each new window's, shares one graph, layout, icon
 * function and picked state, so a change made through one of them shows in all.
 */
package gov.weltevel.gdpc.pedigree;

import edu.uci.ics.jung.graph.DirectedEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseEdge;
import edu.uci.ics.jung.graph.impl.DirectedSparseGraph;
import edu.uci.ics.jung.utils.UserData;
import edu.uci.ics.jung.visualization.DefaultSettableVertexLocationFunction;
import edu.uci.ics.jung.visualization.GraphZoomScrollPane;
import edu.uci.ics.jung.visualization.MultiPickedState;
import edu.uci.ics.jung.visualization.PickedState;
import edu.uci.ics.jung.visualization.PluggableRenderer;
import edu.uci.ics.jung.visualization.ShapePickSupport;
import edu.uci.ics.jung.visualization.StaticLayout;
import edu.uci.ics.jung.visualization.VisualizationViewer;
import edu.uci.ics.jung.visualization.control.DefaultModalGraphMouse;

import gov.weltevel.gdpc.Phenotype;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntology;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.Taxon;
import gov.weltevel.gdpc.TaxonParent;
import gov.weltevel.gdpc.TaxonParentGroup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.log4j.Logger;

/**
 * Draws a pedigree as a graph of taxa with an edge from each child to each parent, every ancestor
 * above its descendants, and plots the values of the one checked phenotype ontology in the vertex
 * icons. The menu bar and the tool bar share one action of each kind.
 * 
 * GDPCPedigreeConstants.TAXON_KEY backs a single ShowHideAction, so only one PedigreeViewer can be
 * made; new data goes to setData, and new windows are more views of this viewer's graph.
 */
public class PedigreeViewer extends JPanel {

	private static final Logger myLogger = Logger.getLogger(PedigreeViewer.class);
	
	private static final String TITLE = "Pedigree Viewer";
	/** Distance between vertex centres, across and down: two icon widths. */
	private static final int SPACING = 2 * JUNGVertexIconFunction.DEFAULT_NODE_SIZE;
	private static final Dimension WINDOW_SIZE = new Dimension(800, 600);
	
	private final DirectedSparseGraph myGraph = new DirectedSparseGraph();
	/**
	 * A StaticLayout does not move vertices itself; every position comes from layOutGraph.
	 */
	private final StaticLayout myLayout = new StaticLayout(myGraph);
	private final PickedState myPickedState = new MultiPickedState();
	/**
	 * Gets the same picked state that every view is given, so a pick in one window is drawn as
	 * picked in the others.
	 */
	private final JUNGVertexIconFunction myIconFunction = new JUNGVertexIconFunction(myGraph, myPickedState);
	/** Vertices in the order they were added, which is their order within a generation. */
	private final List myVertices = new ArrayList();
	/** The VisualizationViewer of this panel, then one per new window; all share graph, layout, icons and picked state. */
	private final List myViews = new ArrayList();
	private final List myPlotCheckBoxes = new ArrayList();
	private final JPanel myPlotPanel = new JPanel(new GridLayout(0, 1));
	private final JPanel myKeyPanel = new JPanel();
	private final JMenuBar myMenuBar = new JMenuBar();
	/**
	 * Kept so that reorganize can plot again later without new data.
	 */
	private PhenotypeGroup myPhenotypes = null;
	
	/**
	 * Unchecks the other boxes when one is checked, so at most one ontology is plotted.
	 */
	private final ItemListener myPlotListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e)
		{
			// Unchecking the other boxes fires DESELECTED events, which return here at once, so
			// the listener does not recurse. It only changes boxes; the plot is read from them by
			// reorganize.
			if (e.getStateChange() != ItemEvent.SELECTED)
				return;
			Iterator itr = myPlotCheckBoxes.iterator();
			while (itr.hasNext())
			{
				PlotCheckBox box = (PlotCheckBox)itr.next();
				if (box != e.getItem())
					box.setSelected(false);
			}
		}
	};
	
	/**
	 * An empty viewer with its menu bar and tool bar; setData gives it a pedigree.
	 */
	public PedigreeViewer()
	{
		super(new BorderLayout());
		// Must run before createView, which reads the layout's current size as the view's
		// preferred size.
		layOutGraph();
		
		Action[] actions = {NewWindowAction.getInstance(this),
							ReorganizeAction.getInstance(this),
							ShowNameAction.getInstance(this),
							ShowHideAction.getInstance(this, GDPCPedigreeConstants.TAXON_KEY)};
		JMenu menu = new JMenu("View");
		JToolBar toolBar = new JToolBar();
		for (int i=0;i<actions.length;i++)
		{
			// The same Action goes into both menu and tool bar, so Swing keeps the two controls'
			// text and enabled state in step.
			menu.add(actions[i]);
			toolBar.add(actions[i]);
		}
		myMenuBar.add(menu);
		
		JPanel sidePanel = new JPanel(new BorderLayout());
		myPlotPanel.setBorder(BorderFactory.createTitledBorder("Plot"));
		myKeyPanel.setBorder(BorderFactory.createTitledBorder("Key"));
		sidePanel.add(myPlotPanel, BorderLayout.NORTH);
		sidePanel.add(myKeyPanel, BorderLayout.CENTER);
		add(toolBar, BorderLayout.NORTH);
		add(new GraphZoomScrollPane(createView()), BorderLayout.CENTER);
		add(sidePanel, BorderLayout.EAST);
	}
	
	public JMenuBar getMenuBar()
	{
		return myMenuBar;
	}
	
	/**
	 * Replaces the pedigree with one vertex per taxon of the given child-parent links, and offers
	 * one PlotCheckBox per phenotype ontology of the given phenotypes, which may be null.
	 */
	public void setData(TaxonParentGroup taxonParents, PhenotypeGroup phenotypes)
	{
		// All old vertices are dropped, so the vertex map starts empty and every taxon gets a new
		// vertex.
		myGraph.removeAllEdges();
		myGraph.removeAllVertices();
		myVertices.clear();
		Map vertices = new HashMap();
		Iterator itr = taxonParents.iterator();
		while (itr.hasNext())
		{
			TaxonParent current = (TaxonParent)itr.next();
			// Links naming the same taxon share a vertex, since the map is keyed by equal Taxon
			// objects.
			JUNGTaxonVertex child = getVertex(vertices, current.getTaxon());
			JUNGTaxonVertex parent = getVertex(vertices, current.getParent());
			// The graph allows no parallel edges, so a repeated link is added once.
			if (child.findEdge(parent) == null)
				myGraph.addEdge(new DirectedSparseEdge(child, parent));
		}
		myLogger.info("setData: taxa: " + myGraph.numVertices() + "   links: " + myGraph.numEdges());
		
		myPhenotypes = phenotypes;
		myPlotCheckBoxes.clear();
		// The old boxes are removed from the panel as well as from the list, so no stale box still
		// appears.
		myPlotPanel.removeAll();
		List ontologies = new ArrayList();
		if (phenotypes != null)
		{
			itr = phenotypes.iterator();
			while (itr.hasNext())
			{
				PhenotypeOntology ontology = (PhenotypeOntology)((Phenotype)itr.next()).getProperty(PhenotypeProperty.ONTOLOGY);
				// contains uses equals, so each distinct ontology gets one box even when many
				// phenotypes share it.
				if (! ontologies.contains(ontology))
				{
					ontologies.add(ontology);
					PlotCheckBox box = new PlotCheckBox(this, ontology, ontology.toString());
					box.addItemListener(myPlotListener);
					myPlotCheckBoxes.add(box);
					myPlotPanel.add(box);
				}
			}
		}
		// The boxes are new and unchecked, so this lays the new graph out with nothing plotted
		// until one is checked.
		reorganize();
	}
	
	/**
	 * The vertex of the taxon, made and added to the graph on first use.
	 */
	private JUNGTaxonVertex getVertex(Map vertices, Taxon taxon)
	{
		JUNGTaxonVertex result = (JUNGTaxonVertex)vertices.get(taxon);
		if (result == null)
		{
			result = new JUNGTaxonVertex();
			result.addUserDatum(GDPCPedigreeConstants.TAXON_KEY, taxon, UserData.SHARED);
			myGraph.addVertex(result);
			// The list keeps the order of first appearance, which layOutGraph uses as the
			// left-to-right order within each row.
			myVertices.add(result);
			vertices.put(taxon, result);
		}
		return result;
	}
	
	/**
	 * Lays the graph out again, plots the checked ontology, or none, and shows its key.
	 */
	public void reorganize()
	{
		layOutGraph();
		PhenotypeOntology ontology = null;
		Iterator itr = myPlotCheckBoxes.iterator();
		while (itr.hasNext())
		{
			PlotCheckBox box = (PlotCheckBox)itr.next();
			// The listener keeps at most one box checked, so this finds at most one ontology; with
			// none checked, null is passed on.
			if (box.isSelected())
				ontology = (PhenotypeOntology)box.getPlotData();
		}
		myIconFunction.setDataToPlot(myPhenotypes, ontology);
		// The old key is always removed, so after unchecking all boxes no key is shown.
		myKeyPanel.removeAll();
		// The key lists the experiments found by the last plot, so it is shown only with one.
		if (ontology != null)
			myKeyPanel.add(myIconFunction.getKey());
		// revalidate lays the side panel out again after its contents changed; repaintVV then
		// redraws every window, not just this one.
		revalidate();
		repaint();
		repaintVV();
	}
	
	/**
	 * One row per generation: a vertex sits one row below its lowest parent, so every ancestor is
	 * above its descendants. Rows are centred, each in the order the vertices were added.
	 */
	private void layOutGraph()
	{
		Map generations = new HashMap();
		Integer zero = new Integer(0);
		// Every vertex starts in generation 0, the top row, and is only ever pushed down.
		for (int i=0;i<myVertices.size();i++)
			generations.put(myVertices.get(i), zero);
		
		// Each pass pushes children below their parents; a pedigree settles within one pass per
		// vertex, and the bound also ends a loop in bad data.
		boolean changed = true;
		// Each pass can push a chain one more step: for C→P→G with the edges met in that order,
		// pass 1 gives P=1, C=1, pass 2 gives C=2 and pass 3 changes nothing. At most n+1 passes
		// run.
		for (int pass=0;changed && pass<=myVertices.size();pass++)
		{
			changed = false;
			Iterator itr = myGraph.getEdges().iterator();
			while (itr.hasNext())
			{
				DirectedEdge edge = (DirectedEdge)itr.next();
				// Edges run from child to parent, so the source is the child and must sit at least
				// one generation below the destination.
				int below = ((Integer)generations.get(edge.getDest())).intValue() + 1;
				if (((Integer)generations.get(edge.getSource())).intValue() < below)
				{
					generations.put(edge.getSource(), new Integer(below));
					changed = true;
				}
			}
		}
		
		List rows = new ArrayList();
		int width = 1;
		for (int i=0;i<myVertices.size();i++)
		{
			Object vertex = myVertices.get(i);
			int generation = ((Integer)generations.get(vertex)).intValue();
			// Generations can skip no number, since each one is its parent's plus one, but rows
			// are still made on demand up to the generation reached.
			while (rows.size() <= generation)
				rows.add(new ArrayList());
			List row = (List)rows.get(generation);
			row.add(vertex);
			// The widest row sets the layout width; every other row is centred within it.
			width = Math.max(width, row.size());
		}
		
		// At least one SPACING high, so an empty pedigree still gets a non-zero layout size.
		Dimension size = new Dimension(width*SPACING, Math.max(1, rows.size())*SPACING);
		DefaultSettableVertexLocationFunction locations = new DefaultSettableVertexLocationFunction();
		for (int r=0;r<rows.size();r++)
		{
			List row = (List)rows.get(r);
			// For a widest row of 3 and a row of 1, left is one SPACING and the lone vertex sits
			// at 1.5 × SPACING, the middle.
			double left = (size.width - row.size()*SPACING)/2.0;
			for (int i=0;i<row.size();i++)
				locations.setLocation((JUNGTaxonVertex)row.get(i), new Point2D.Double(left + (i+0.5)*SPACING, (r+0.5)*SPACING));
		}
		// Initializing replaces every vertex position at once with the computed locations.
		myLayout.initialize(size, locations);
		// Every view listens to the layout, so their scroll bars follow the new size.
		myLayout.fireStateChanged();
	}
	
	/**
	 * A VisualizationViewer over the shared graph, layout, icons and picked state, kept so that
	 * repaintVV reaches it.
	 */
	private VisualizationViewer createView()
	{
		PluggableRenderer renderer = new PluggableRenderer();
		renderer.setVertexIconFunction(myIconFunction);
		// The icon function also supplies the vertex shapes, which ShapePickSupport uses below to
		// decide which vertex a click hits.
		renderer.setVertexShapeFunction(myIconFunction);
		renderer.setVertexStringer(JUNGVertexStringer.getInstance());
		// The layout's size as preferred size keeps the view at scale 1.
		VisualizationViewer vv = new VisualizationViewer(myLayout, renderer, new Dimension(myLayout.getCurrentSize()));
		vv.setPickedState(myPickedState);
		vv.setPickSupport(new ShapePickSupport(vv, vv, renderer, 2f));
		vv.setGraphMouse(new DefaultModalGraphMouse());
		// Views are never removed from this list, so repaintVV keeps repainting a view even after
		// its window was closed.
		myViews.add(vv);
		return vv;
	}
	
	/**
	 * Opens another window on the same pedigree. It is a new view of this viewer's graph, not a
	 * new PedigreeViewer, since TAXON_KEY can back only one ShowHideAction; this viewer's actions
	 * act on every window.
	 */
	public void newWindow()
	{
		JFrame frame = new JFrame(TITLE);
		frame.getContentPane().add(new GraphZoomScrollPane(createView()));
		// Dispose rather than exit, so closing an extra window leaves the program and this viewer
		// running.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(WINDOW_SIZE);
		frame.setVisible(true);
	}
	
	/**
	 * Repaints the graph in this panel and in every new window.
	 */
	public void repaintVV()
	{
		Iterator itr = myViews.iterator();
		while (itr.hasNext())
			((VisualizationViewer)itr.next()).repaint();
	}
}
