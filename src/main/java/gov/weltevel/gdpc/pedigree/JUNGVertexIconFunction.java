/*
 * Draws each pedigree vertex as a square image and reports that square as the vertex shape. The
 * image shows the taxon name in a header and, below it, a grid of green cells, one per environment
 * experiment, shaded by the plotted phenotype's value relative to its maximum. setDataToPlot or
 * resetIcons recomputes the maximum and the experiment list and grid size, and clears the icon
 * caches. addData then places each phenotype in the cell matching its experiment's position in
 * that list. getKey builds a table with the same layout, so it can label the cells.
 */
package gov.weltevel.gdpc.pedigree;

import edu.uci.ics.jung.graph.ArchetypeVertex;
import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.Vertex;
import edu.uci.ics.jung.graph.decorators.EdgeShapeFunction;
import edu.uci.ics.jung.graph.decorators.VertexIconFunction;
import edu.uci.ics.jung.graph.decorators.VertexShapeFunction;
import edu.uci.ics.jung.visualization.HasShapeFunctions;
import edu.uci.ics.jung.visualization.PickedInfo;

import gov.weltevel.gdpc.EnvironmentExperiment;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.Phenotype;
import gov.weltevel.gdpc.PhenotypeFilter;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntology;
import gov.weltevel.gdpc.PhenotypeProperty;
import gov.weltevel.gdpc.Taxon;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;

public class JUNGVertexIconFunction implements VertexIconFunction,VertexShapeFunction,HasShapeFunctions {
	
	/**
	 * Side length in pixels of the square icon and shape.
	 */
	public static final int DEFAULT_NODE_SIZE = 70;
	/**
	 * Cached icons per vertex, kept apart for unpicked and picked vertices because they have
	 * different backgrounds.
	 */
	private final Map myIcons = new HashMap();
	private final Map myPickedIcons = new HashMap();
	private PhenotypeGroup myPhenotypeData = null;
	private PhenotypeOntology myPlotPhenotypeOntology = null;
	/**
	 * Largest rounded value of the plotted ontology, used as the top of the colour scale; it stays
	 * at negative infinity until data is set.
	 */
	private double myMaxValue = Double.NEGATIVE_INFINITY;
	private int myNodeSize = DEFAULT_NODE_SIZE;
	private Graph myGraph = null;
	/**
	 * Distinct experiments in first-seen order; a list index is a grid cell, row index/columns and
	 * column index%columns.
	 */
	private final List myEnvExps = new ArrayList();
	private int myNumRows = 0;
	private int myNumColumns = 0;
	private final PickedInfo myPickedInfo;
	/**
	 * Centred on the vertex position, so a 70 pixel node spans -35 to 35 on each axis.
	 */
	private Shape myIconShape =  new Rectangle(-myNodeSize/2, -myNodeSize/2, myNodeSize, myNodeSize);
	
	public JUNGVertexIconFunction(Graph graph, PickedInfo pickedInfo)
	{
		super();
		if (graph == null)
			throw new IllegalArgumentException("JUNGVertexIconFunction: init: graph can not be null.");
		myGraph = graph;
		myPickedInfo = pickedInfo;
	}
	
	public void setDataToPlot(PhenotypeGroup group, PhenotypeOntology ontology)
	{
		myPhenotypeData = group;
		myPlotPhenotypeOntology = ontology;
		// Rebuilds the caches and the scale so the next paint uses the new data.
		resetIcons(myGraph);
	}
	
	public void resetIcons(Graph graph)
	{
		if (graph == null)
			throw new IllegalArgumentException("JUNGVertexIconFunction: resetIcons: graph can not be null.");
		myGraph = graph;
		myMaxValue = Double.NEGATIVE_INFINITY;
		myIcons.clear();
		myPickedIcons.clear();

		// With no data or ontology, only the caches are cleared and icons show just the name
		// header.
		if (myPhenotypeData != null && myPlotPhenotypeOntology != null)
		{
			setMaxValue();
			setNumberOfEnvExp();
		}
	}
	
	/**
	 * Collects the experiments of all phenotypes for the graph's taxa and sizes the grid from
	 * their count.
	 */
	private void setNumberOfEnvExp()
	{
		myEnvExps.clear();
		Phenotype current = null;
		EnvironmentExperiment exp = null;
		Taxon taxon = null;
		Vertex v = null;
		
		PhenotypeFilter filter = new PhenotypeFilter();
		Set verts = myGraph.getVertices();
		Iterator iter = verts.iterator();
		while (iter.hasNext())
		{
			v = (Vertex)iter.next();
			taxon = (Taxon)v.getUserDatum(GDPCPedigreeConstants.TAXON_KEY);
			// Adds one taxon value to the filter per vertex in the graph.
			filter.addValue(new FilterSingleValue(PhenotypeProperty.TAXON, taxon));
		}
		PhenotypeGroup group = myPhenotypeData.getPhenotypeGroup(filter);
		Iterator itr = group.iterator();
		while (itr.hasNext())
		{
			current = (Phenotype)itr.next();
			exp = current.getEnvironmentExperiment();
			if (! myEnvExps.contains(exp))
				myEnvExps.add(exp);
		}
		
		// Rows round up and columns round to nearest, so for 5 experiments sqrt is about 2.236,
		// giving 3 rows and 2 columns, 6 cells.
		int size = myEnvExps.size();
		double sqrt = Math.sqrt(size);
		myNumRows = (int)Math.ceil(sqrt);
		myNumColumns = (int)Math.round(sqrt);
	}
	
	/**
	 * Table of experiments laid out in the same row and column order as the cells drawn in each
	 * icon.
	 */
	public JTable getKey()
	{
		JTable result = new JTable(myNumRows,myNumColumns);
		int n = myEnvExps.size();
		EnvironmentExperiment exp = null;
		int currentRow = 0;
		int currentColumn = 0;
		for (int i=0;i<n;i++)
		{
			exp = (EnvironmentExperiment)myEnvExps.get(i);
			currentRow = i/myNumColumns;
			currentColumn = i%myNumColumns;
			result.setValueAt(exp, currentRow, currentColumn);
		}
		return result;
	}
	
	/**
	 * The maximum is taken over every phenotype of the ontology, not only the graph's taxa.
	 */
	private void setMaxValue()
	{
		PhenotypeFilter filter = new PhenotypeFilter();
		filter.addValue(new FilterSingleValue(PhenotypeProperty.ONTOLOGY, myPlotPhenotypeOntology));
		PhenotypeGroup group = myPhenotypeData.getPhenotypeGroup(filter);
		Phenotype current = null;
		double value = 0.0;
		Iterator itr = group.iterator();
		while (itr.hasNext())
		{
			current = (Phenotype)itr.next();
			// Rounded the same way as drawn values, so the largest cell reaches exactly 255.
			value = getNumber(current.getValue());
			if (value > myMaxValue )
				myMaxValue = value;
		}
	}
	
	/**
	 * Sizes below -1 fall back to the default; an unchanged size returns early and keeps the
	 * caches.
	 */
	public void setNodeSize(int size)
	{
		if (size < -1)
		{
			myNodeSize = DEFAULT_NODE_SIZE ;
		}
		else if (size == myNodeSize)
			return;
		else
			myNodeSize = size;
		
		// Cached images and the shape are the old size, so they are dropped and rebuilt.
		myIcons.clear();
		myPickedIcons.clear();
		myIconShape =  new Rectangle(-myNodeSize/2, -myNodeSize/2, myNodeSize, myNodeSize);
	}
	
	public Icon getIcon(ArchetypeVertex v) {
		return getNodeIcon(v,myNodeSize, myNodeSize);
	}
	
	/**
	 * Returns the cached image for the vertex when present; the cache is keyed on the vertex only,
	 * so the size given on the first call fixes its image until the caches are cleared.
	 */
	public Icon getNodeIcon(ArchetypeVertex v, int imageWidth, int imageHeight)
	{
		Map map = null;
		// Picked state chooses both the cache and the yellow or white background.
		boolean isPicked = myPickedInfo.isPicked(v);
		if (isPicked)
			map =  myPickedIcons;
		else
			map =  myIcons;
			
		Icon match = (Icon)map.get(v);
		if (match != null)
			return match;
		BufferedImage bi = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_BYTE_INDEXED);
		Graphics2D graphics = null;
		
		try
		{
			graphics = bi.createGraphics();
			if (isPicked)
				graphics.setColor(Color.YELLOW);
			else
				graphics.setColor(Color.WHITE);
			graphics.fillRect(0, 0, bi.getWidth(), bi.getHeight());
			drawNodeGraphics(graphics,imageWidth,imageHeight,v);
			Icon result = new ImageIcon(bi);
			map.put(v, result);
			return result;
		} finally 
		{
			if (graphics != null)
				graphics.dispose();
		}
		
	}
	
	private void drawNodeGraphics(Graphics2D graphics, int width, int height, ArchetypeVertex v)
	{
		graphics.setColor(Color.BLACK);
		Taxon taxon = (Taxon)v.getUserDatum(GDPCPedigreeConstants.TAXON_KEY);
		double offset = labelTop(graphics, taxon.getName(), width);
		addData(graphics,width,height,offset,taxon);
	}
	
	/**
	 * Fills one grid cell per phenotype of this taxon and the plotted ontology, below the name
	 * header.
	 */
	private void addData(Graphics2D graphics, int width, int height, double heightOffset, Taxon taxon)
	{
		if (myPlotPhenotypeOntology == null || myPhenotypeData == null)
			return;
			
		PhenotypeFilter filter = new PhenotypeFilter();
		filter.addValue(new FilterSingleValue(PhenotypeProperty.TAXON, taxon));
		filter.addValue(new FilterSingleValue(PhenotypeProperty.ONTOLOGY, myPlotPhenotypeOntology));
		PhenotypeGroup group = myPhenotypeData.getPhenotypeGroup(filter);
		
		Phenotype current = null;
		EnvironmentExperiment exp = null;
		Iterator itr = group.iterator();
		int currentRow = 0;
		int currentColumn = 0;
		int color = 0;
		double doubleValue = 0.0;
		String value = null;
		int index = -1;
		while (itr.hasNext())
		{
			current = (Phenotype)itr.next();
			exp = current.getEnvironmentExperiment();
			index = myEnvExps.indexOf(exp);
			// Each experiment should already be listed by setNumberOfEnvExp; a missing one throws
			// instead of drawing in a wrong cell.
			if (index == -1)
				throw new IllegalStateException("JUNGVertexIconFunction: addData experiment not found in list.");
			
			currentRow = index/myNumColumns;
			currentColumn = index%myNumColumns;
			value = current.getValue();
			doubleValue = getNumber(value);
			// green shade scaled by the value relative to the maximum
			color = (int)Math.rint((doubleValue/myMaxValue)*255);
			color = color << 8;
			drawCell(graphics,0.0,heightOffset,width, height-heightOffset, myNumRows,myNumColumns,currentRow,currentColumn, color, Double.toString(doubleValue));
			currentColumn++;
			if (currentColumn >= myNumColumns)
			{
				currentColumn = 0;
				currentRow++;
			}
		}
	}
	
	/**
	 * Parses the value and rounds to two decimals, so "3.14159" gives 3.14; text that is not a
	 * number throws NumberFormatException.
	 */
	private double getNumber(String str)
	{
		return Math.round(Double.parseDouble(str)*100.0)/100.0;
	}
	
	/**
	 * Splits the area below the header into equal cells, so a 70 pixel icon with a 14 pixel
	 * header, 3 rows and 2 columns gives 35 by about 18.67 pixel cells, and index 3 sits at x 35,
	 * y about 32.67.
	 */
	private void drawCell(Graphics2D graphics, 
						  double topX, 
						  double topY, 
						  double width, 
						  double height, 
						  int totalRows, 
						  int totalColumns,
						  int row, 
						  int column,
						  int color, 
						  String text)
	{
		double boxHeight = height/totalRows;
		double boxWidth = width/totalColumns;
		double cellTopX = ((boxWidth*column)+topX);
		double cellTopY = ((boxHeight*row)+topY);
		drawCell(graphics, cellTopX, cellTopY, boxWidth, boxHeight, color, text);
	}
	
	private void drawCell(Graphics2D graphics, 
	  		  			  double topX, 
	  		  			  double topY, 
	  		  			  double width, 
	  		  			  double height,  
	  		  			  int color, 
	  		  			  String text)
	{
		// The value text is then drawn in white over the filled cell.
		graphics.setColor(new Color(color));
		graphics.fillRect((int)topX, (int)topY, (int)width, (int)height);		
		graphics.setColor(Color.WHITE);
		labelRectangle(graphics,text,topX,topY,width,height);
	}
	
	/**
	 * Centres the text horizontally and puts its baseline at three quarters of the cell height.
	 */
	private void labelRectangle(Graphics2D graphics, String text, double x, double y, double width, double height)
	{
		if(text == null || text.length() == 0)
			return;
		
		double centerY = y + (height * 0.75);
		FontMetrics metrics = graphics.getFontMetrics();
		double startX = x + (width / 2.0) - (metrics.stringWidth(text) / 2.0);
		graphics.drawString(text, (float)startX, (float)centerY);
	}
	
	/**
	 * Draws a rule, the name and a second rule, and returns the y below them where the grid
	 * starts; with an ascent of 12 the baseline is 13 and the return is 14.
	 */
	private double labelTop(Graphics2D graphics, String text, int width)
	{
		graphics.setFont(new Font(null,Font.PLAIN,12));
		
		Line2D.Double topLine = new Line2D.Double(0.0,0.0,width-1,0.0);
		graphics.draw(topLine);
		FontMetrics metrics = graphics.getFontMetrics();
		double y = metrics.getAscent() + 1.0;
		graphics.drawString(text,1.0f,(float)y);
		Line2D.Double bottomLine = new Line2D.Double(0.0,y+1.0,width-1,y+1.0);
		graphics.draw(bottomLine);
		return y+1.0;
	}
	
	/**
	 * Draws text ending at the line's start point, shifted down by half the font ascent.
	 */
	private void labelHorizontalLine(Graphics2D graphics, Line2D.Double line, String text)
	{
		double baseX = line.getX1();
		double baseY = line.getY1();
		FontMetrics metrics = graphics.getFontMetrics();
		baseX -= metrics.stringWidth(text);
		baseY += (metrics.getAscent()/2);
		graphics.drawString(text, (float)baseX, (float)baseY);
		
	}
	
	/**
	 * Centres text horizontally on the line's end point, one ascent below it.
	 */
	private void labelVerticalLine(Graphics2D graphics, Line2D.Double line, String text)
	{
		double baseX = line.getX2();
		double baseY = line.getY2();
		FontMetrics metrics = graphics.getFontMetrics();
		baseX -= (metrics.stringWidth(text)/2);
		baseY += metrics.getAscent();
		graphics.drawString(text, (float)baseX, (float)baseY);
		
	}
	
	/**
	 * Every vertex gets the same shared square, rebuilt only by setNodeSize.
	 */
	public Shape getShape(Vertex v) {
		Taxon taxon = (Taxon)v.getUserDatum(GDPCPedigreeConstants.TAXON_KEY);
		System.out.println("getShape: " + taxon.getName());
		return myIconShape;
	}

	public EdgeShapeFunction getEdgeShapeFunction() {
		return null;
	}

	public VertexShapeFunction getVertexShapeFunction() {
		return this;
	}
}
