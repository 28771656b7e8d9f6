/*
 * Tests the Browser window by driving its panels, trees, tables, menus and actions against the
 * Graingenes test database, and the pedigree viewer against the GDPDM one. The gateway is shared
 * by the class, but each test gets a fresh Browser disposed afterwards; tests that change the
 * gateway or need GDPDM build their own. Components are reached by searching the Swing tree, so
 * picks by index depend on layout order, and every UI change must be followed by flush() before
 * trees or tables are read.
 */
package gov.weltevel.gdpc.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.visualization.VisualizationViewer;

import gov.weltevel.gdpc.DBGateway;
import gov.weltevel.gdpc.DefaultDBGateway;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.TestDatabases;
import gov.weltevel.gdpc.gui.DBElementTree;
import gov.weltevel.gdpc.gui.GenericList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The browser's jobs through its window classes on the Graingenes stand-in. The actions' run()
 * is called on the test thread, as their own threads would; flush() waits for the Swing updates.
 */
public class BrowserTest {

    private static DBGateway myGateway;
    private Browser myBrowser;

    @BeforeClass
    public static void setUpGateway() {
        // Built once; every test reads through this one connection.
        myGateway = new DefaultDBGateway();
        myGateway.addDBConnection(TestDatabases.getGraingenes());
    }

    @Before
    public void setUp() {
        // A fresh window per test keeps selections and working trees from carrying over.
        myBrowser = new Browser(myGateway);
    }

    @After
    public void tearDown() {
        myBrowser.dispose();
    }

    private static List find(Container container, Class type) {
        // Depth-first, parent before its children, left to right; the get(index) picks throughout
        // rely on this order.
        List result = new ArrayList();
        Component[] children = container.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (type.isInstance(children[i])) {
                result.add(children[i]);
            }
            if (children[i] instanceof Container) {
                result.addAll(find((Container) children[i], type));
            }
        }
        return result;
    }

    private static void flush() throws Exception {
        // invokeAndWait on an empty task returns only after all events queued earlier have run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {}
        });
    }

    private DBElementPanel panel(int index) {
        // Panels are numbered in layout order; 0 is the taxa panel.
        return (DBElementPanel) find(myBrowser.getContentPane(), DBElementPanel.class).get(index);
    }

    /** Loads every element of the panel's type and moves them all to the working tree. */
    private DBElementTree loadAndMoveAll(DBElementPanel panel) throws Exception {
        panel.load();
        flush();
        DBElementTree loaded = panel.getFilteredTree();
        // Selecting the head node selects the whole loaded tree, so the arrow moves every item.
        loaded.setSelectionPath(new TreePath(loaded.getHeadTreeNode()));
        new RightArrowAction(myBrowser, loaded, panel.getWorkingTree()).run();
        flush();
        return panel.getWorkingTree();
    }

    private TableModel genotypeModel() {
        List tables = find(myBrowser.getContentPane(), JTable.class);
        // The second table is the genotype table; the first shows the selected element's
        // properties.
        return ((JTable) tables.get(1)).getModel();
    }

    private static String row(TableModel model, int row) {
        List result = new ArrayList();
        for (int c = 0; c < model.getColumnCount(); c++) {
            // A negative row yields the column names, so row(model, -1) is the header.
            result.add((row < 0) ? model.getColumnName(c) : model.getValueAt(row, c));
        }
        return result.toString();
    }

    @Test
    public void loadsTaxaFilteredByACheckedPropertysValues() throws Exception {
        DBElementPanel taxa = panel(0);
        for (Object box : find(taxa, PropertyCheckBox.class)) {
            if (((PropertyCheckBox) box).getText().equals("Accession")) {
                ((PropertyCheckBox) box).setSelected(true);
            }
        }
        // Checking Accession brings up a list of its 4 values; choosing indices 1 and 2 limits the
        // load to those two taxa.
        PropertyLabeledList values = (PropertyLabeledList) find(taxa, PropertyLabeledList.class).get(0);
        assertEquals(4, values.getList().numElements());
        values.getList().setSelectedIndices(new int[] {1, 2});
        taxa.load();
        flush();
        DBElementTree loaded = taxa.getFilteredTree();
        assertEquals("[Opata 85, W7984]", loaded.getItems().toString());
        // Loaded items sit under a node named after the checked property.
        assertEquals("Accession", loaded.getHeadTreeNode().getChildAt(0).toString());

        // An empty selection leaves the property unrestricted, so all 4 taxa load again.
        values.getList().clearSelection();
        taxa.load();
        flush();
        assertEquals(4, loaded.getNumItems());
    }

    @Test
    public void movesTaxaToTheWorkingTreeShowsAndRemovesThem() throws Exception {
        DBElementPanel taxa = panel(0);
        DBElementTree working = loadAndMoveAll(taxa);
        assertEquals("[Chinese Spring, Langdon, Opata 85, W7984]", working.getItems().toString());

        Object opata = working.getItems().get(2);
        // Selecting one taxon fills the properties table; its row 2 holds the accession.
        working.setSelectionPath(new TreePath(new Object[] {working.getHeadTreeNode(), opata}));
        flush();
        TableModel properties = ((JTable) find(myBrowser.getContentPane(), JTable.class).get(0)).getModel();
        assertEquals("[Accession, Opata 85]", row(properties, 2));

        // The first action removes only the selected Opata 85; the second empties the working
        // tree.
        new RemoveFromTreeAction(myBrowser, working).run();
        assertEquals("[Chinese Spring, Langdon, W7984]", working.getItems().toString());
        new RemoveAllFromTreeAction(myBrowser, taxa, working).run();
        assertTrue(working.isEmpty());
    }

    @Test
    public void showsAndMergesTheGenotypeTableOfTheWorkingSets() throws Exception {
        loadAndMoveAll(panel(0));
        loadAndMoveAll(panel(1));
        // With both working trees filled, column 0 names the taxon and every further column is a
        // marker.
        TableModel model = genotypeModel();
        assertEquals("[Taxa, Xgwm11, Xgwm18, BCD1, ABG3]", row(model, -1));
        assertEquals("[Opata 85, A, T, 192, 210]", row(model, 1));

        SigPropsTableAction merge = null;
        // getItem gives null for separators, hence the check before getAction.
        for (int i = 0; i < myBrowser.getJMenuBar().getMenu(0).getItemCount(); i++) {
            if (myBrowser.getJMenuBar().getMenu(0).getItem(i) != null
                && myBrowser.getJMenuBar().getMenu(0).getItem(i).getAction() instanceof SigPropsTableAction) {
                merge = (SigPropsTableAction) myBrowser.getJMenuBar().getMenu(0).getItem(i).getAction();
            }
        }
        // Columns keyed by POLY_TYPE alone and rows by nothing: markers of one type share a column
        // and all taxa share one row.
        merge.setColumnCheckedProps(Arrays.asList(new Object[] {GenotypeExperimentProperty.POLY_TYPE}));
        merge.setRowCheckedProps(new ArrayList());
        flush();
        model = genotypeModel();
        assertEquals("[Taxa, SNP, LENGTH]", row(model, -1));
        assertEquals(1, model.getRowCount());
        // Several values landing in one cell are joined with colons, here the three LENGTH values.
        assertEquals("180:192:210", model.getValueAt(0, 2));
    }

    @Test
    public void savesTheWorkingSetAsASerializedFile() throws Exception {
        // The working tree's item list is what is written, so reading it back must give an equal
        // list.
        List taxa = loadAndMoveAll(panel(0)).getItems();
        File file = File.createTempFile("working", ".ser");
        file.deleteOnExit();
        myBrowser.exportJavaSerializedFile(file);
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        assertEquals(taxa, in.readObject());
        in.close();
    }

    @Test
    public void removesTheSelectedConnection() {
        // Its own gateway, since removing the connection would empty the shared one for later
        // tests.
        DBGateway gateway = new DefaultDBGateway();
        gateway.addDBConnection(TestDatabases.getGraingenes());
        Browser browser = new Browser(gateway);
        GenericList connections = (GenericList) find(browser.getContentPane(), GenericList.class).get(0);
        connections.setSelectedIndex(0);
        // A null event is enough; the selected connection must leave both the gateway and the
        // list.
        new RemoveDBConnectionAction(browser, connections).actionPerformed(null);
        assertEquals(0, gateway.getNumConnections());
        assertEquals(0, connections.numElements());
        browser.dispose();
    }

    @Test
    public void pedigreeShowsAGrandchildWithItsAncestors() throws Exception {
        DBGateway gateway = new DefaultDBGateway();
        // The pedigree needs the GDPDM database, which holds parent records.
        gateway.addDBConnection(TestDatabases.getGdpdm());
        Browser browser = new Browser(gateway);
        DBElementPanel taxa = (DBElementPanel) find(browser.getContentPane(), DBElementPanel.class).get(0);
        taxa.load();
        flush();
        DBElementTree loaded = taxa.getFilteredTree();
        for (int i = 0; i < loaded.getHeadTreeNode().getChildCount(); i++) {
            // Only Delta is selected, so the pedigree covers it and its ancestors.
            if (loaded.getHeadTreeNode().getChildAt(i).toString().equals("Delta")) {
                loaded.setSelectionPath(new TreePath(new Object[] {loaded.getHeadTreeNode(),
                    loaded.getHeadTreeNode().getChildAt(i)}));
            }
        }
        new RightArrowAction(browser, loaded, taxa.getWorkingTree()).run();
        JMenu file = browser.getJMenuBar().getMenu(0);
        for (int i = 0; i < file.getItemCount(); i++) {
            if ((file.getItem(i) != null) && "Pedigree".equals(file.getItem(i).getText())) {
                file.getItem(i).doClick();
            }
        }
        VisualizationViewer view = null;
        // The viewer frame appears asynchronously, so poll up to 100 times 100 ms, about 10
        // seconds; if it never shows, view stays null and the test fails on the next line.
        for (int wait = 0; (view == null) && (wait < 100); wait++) {
            Thread.sleep(100);
            Frame[] frames = Frame.getFrames();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].isVisible() && "Pedigree Viewer".equals(frames[i].getTitle())) {
                    view = (VisualizationViewer) find(frames[i], VisualizationViewer.class).get(0);
                }
            }
        }
        Graph graph = view.getGraphLayout().getGraph();
        // Delta, its parents Alpha x Beta and Gamma sel, and their parents Alpha, Beta and Gamma:
        // 6 vertices, 5 child-parent edges.
        assertEquals(6, graph.numVertices());
        assertEquals(5, graph.numEdges());
        browser.dispose();
    }

    @Test
    public void mergeRule() {
        // Null groups ask for the whole table.
        GenotypeTable table = myGateway.getGenotypeTable(null, null);
        // Every property as key merges nothing: row 0 is the header, each taxon keeps its row, and
        // a missing allele is an empty string, as W7984 at ABG3.
        String[][] all = Browser.mergeTable(table, Arrays.asList(TaxonProperty.ALL),
                                            Arrays.asList(GenotypeExperimentProperty.ALL));
        assertEquals("[Taxa, Xgwm11, Xgwm18, BCD1, ABG3]", Arrays.asList(all[0]).toString());
        assertEquals("[W7984, G, C, 180, ]", Arrays.asList(all[3]).toString());

        // Rows keyed by data source alone collapse all taxa into one row named graingenes.
        String[][] byType = Browser.mergeTable(table, Arrays.asList(new Object[] {TaxonProperty.DATA_SOURCE}),
            Arrays.asList(new Object[] {GenotypeExperimentProperty.POLY_TYPE}));
        assertEquals("[Taxa, SNP, LENGTH]", Arrays.asList(byType[0]).toString());
        assertEquals("graingenes", byType[1][0]);
        assertEquals("180:192:210", byType[1][2]);
    }

    @Test
    public void fileFilterAcceptsDirectoriesAndItsExtension() {
        File dir = new File(System.getProperty("java.io.tmpdir"));
        FileFilter ser = new FileFilter("ser", "Java Serialized");
        // Directories pass regardless of extension, other files must end in it, and a null
        // extension accepts any file.
        assertTrue(ser.accept(dir) && ser.accept(new File("a.ser")) && !ser.accept(new File("a.txt")));
        assertTrue(new FileFilter((String) null, "All").accept(new File("a.txt")));
    }
}
