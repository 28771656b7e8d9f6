/*
 * Runs the genotype and phenotype browser window over a DBGateway. Each tab's DBElementPanel loads
 * elements through the gateway on a worker thread and hands them to its trees on the event thread.
 * A change in the working taxa or working genotype experiments reloads myGenotypes under
 * myGenotypesLock. updateTable then merges that table by the Merge dialog's checked properties and
 * shows it. Long actions go through runWithHourGlass, which counts busy actions in myBusy on the
 * event thread. The Pedigree command walks the parent links of the working taxa and shows them in
 * a pedigree window that is made once.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.AlleleList;
import gov.weltevel.gdpc.DBConnection;
import gov.weltevel.gdpc.DBElement;
import gov.weltevel.gdpc.DBElementGroup;
import gov.weltevel.gdpc.DBGateway;
import gov.weltevel.gdpc.DefaultDBGateway;
import gov.weltevel.gdpc.DefaultGenotypeExperimentGroup;
import gov.weltevel.gdpc.DefaultGenotypeTable;
import gov.weltevel.gdpc.DefaultTaxonParentGroup;
import gov.weltevel.gdpc.DefaultTaxonGroup;
import gov.weltevel.gdpc.EnvironmentExperimentFilter;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.Filter;
import gov.weltevel.gdpc.FilterSingleValue;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.GenotypeTable;
import gov.weltevel.gdpc.LocalityFilter;
import gov.weltevel.gdpc.LocalityProperty;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.PhenotypeGroup;
import gov.weltevel.gdpc.PhenotypeOntologyFilter;
import gov.weltevel.gdpc.PhenotypeOntologyProperty;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonParent;
import gov.weltevel.gdpc.TaxonParentFilter;
import gov.weltevel.gdpc.TaxonParentGroup;
import gov.weltevel.gdpc.TaxonParentProperty;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.database.DefaultJDBCConnection;
import gov.weltevel.gdpc.gdpdm.GDPDMDBConnection;
import gov.weltevel.gdpc.graingenes.GraingenesDBConnection;
import gov.weltevel.gdpc.gui.AbstractGDPCListener;
import gov.weltevel.gdpc.gui.GDPCEvent;
import gov.weltevel.gdpc.gui.GDPCListener;
import gov.weltevel.gdpc.gui.GenericList;
import gov.weltevel.gdpc.pedigree.PedigreeViewer;
import gov.weltevel.gdpc.util.ExceptionUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * The browser's main window: the connections of its gateway, a DBElementPanel per element type,
 * the properties of the element selected in a tree, and the genotype table of the working taxa
 * and genotype experiments, which the Merge command condenses.
 * <p>Start it with a connections settings file, see main.
 */
public class Browser extends JFrame {

    private static final Logger myLogger = Logger.getLogger(Browser.class);

    private final DBGateway myGateway;
    private final GenericList myConnectionList;
    private final DBElementPanel myTaxonPanel;
    private final DBElementPanel myGenotypeExperimentPanel;
    /** Every DBElementPanel, in tab order. */
    private final DBElementPanel[] myPanels;
    private final PropertiesTableModel myPropertiesModel = new PropertiesTableModel();
    /**
     * Rows are replaced wholesale by setDataVector in updateTable, so cells are read-only.
     */
    private final DefaultTableModel myGenotypeModel = new DefaultTableModel() {
        public boolean isCellEditable(int row, int column) {
            return false;
        }
    };
    private final SigPropsTableAction mySigPropsAction;
    /** The genotype table of the working sets as the gateway gave it, before merging. */
    private volatile GenotypeTable myGenotypes = DefaultGenotypeTable.getInstance(new GenotypeTable[0]);
    /** Lets one genotype table load finish before the next starts. */
    private final Object myGenotypesLock = new Object();
    /** Actions running; the hourglass shows while it is above zero. Read on the event thread. */
    private int myBusy = 0;
    /** The browser's answers to the GDPCListener's commands; see addListeners. */
    private final GDPCListener myListener = new BrowserListener();
    /**
     * The pedigree window, made by the first Pedigree command. TAXON_KEY backs a single
     * ShowHideAction, so one PedigreeViewer serves every later command.
     */
    private PedigreeViewer myPedigreeViewer = null;
    private JFrame myPedigreeFrame = null;

    /**
     * The panels must be built before addListeners wires them. Each panel must also be listened to
     * before updateTable first runs.
     */
    public Browser(DBGateway gateway) {
        super("Genotype and Phenotype Browser");
        myGateway = gateway;
        myConnectionList = new GenericList(gateway.getDBConnections());
        mySigPropsAction = new SigPropsTableAction(this, "Taxa", TaxonProperty.ALL,
                                                   "Genotype Experiments", GenotypeExperimentProperty.ALL);
        myTaxonPanel = new DBElementPanel(this, TaxonProperty.ALL);
        myGenotypeExperimentPanel = new DBElementPanel(this, GenotypeExperimentProperty.ALL);
        // The order must match titles below, index by index. The first two panels are the ones
        // that loadGenotypeTable recognises by identity.
        myPanels = new DBElementPanel[] {myTaxonPanel, myGenotypeExperimentPanel,
            new DBElementPanel(this, LocusProperty.ALL), new DBElementPanel(this, LocalityProperty.ALL),
            new DBElementPanel(this, EnvironmentExperimentProperty.ALL),
            new DBElementPanel(this, PhenotypeOntologyProperty.ALL)};
        String[] titles = {"Taxa", "Genotype Experiments", "Loci", "Localities",
            "Environment Experiments", "Phenotype Ontology"};
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < myPanels.length; i++) {
            tabs.addTab(titles[i], myPanels[i]);
        }

        JPanel connections = new JPanel(new BorderLayout());
        connections.add(new JScrollPane(myConnectionList), BorderLayout.CENTER);
        connections.add(DBElementPanel.getButton(new RemoveDBConnectionAction(this, myConnectionList),
                                                 "Remove connection"), BorderLayout.SOUTH);
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                         titled(connections, "Connections"),
                                         titled(new JScrollPane(new JTable(myPropertiesModel)), "Properties"));
        JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs,
                                          titled(new JScrollPane(new JTable(myGenotypeModel)), "Genotype table"));
        // The tabs get 60% of any extra height, and the genotype table gets the rest.
        right.setResizeWeight(0.6);
        getContentPane().add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right));

        JMenu file = new JMenu("File");
        file.add(SaveAsAction.getInstance(this));
        file.add(mySigPropsAction);
        file.add(new AbstractAction("Pedigree") {
            public void actionPerformed(ActionEvent e) {
                // Runs off the event thread because it queries the gateway once per generation of
                // ancestors.
                runWithHourGlass(new Runnable() {
                    public void run() {
                        myListener.loadTaxonParentGroup(new GDPCEvent(Browser.this));
                    }
                });
            }
        });
        file.addSeparator();
        file.add(new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        setJMenuBar(menuBar);

        addListeners();
        // With no working sets yet, mergeTable returns a 1x1 array holding only "Taxa", so the
        // table starts with one header and no rows.
        updateTable();
        setSize(1100, 800);
    }

    private static Component titled(JComponent component, String title) {
        // Sets the border on the component passed in and returns that same component.
        component.setBorder(BorderFactory.createTitledBorder(title));
        return component;
    }

    /**
     * The one place where the browser's GDPCListener is wired: every panel fires loadPressed from
     * its Load button and loadGenotypeTable when its working tree changes; the Pedigree command
     * fires loadTaxonParentGroup.
     */
    private void addListeners() {
        for (int i = 0; i < myPanels.length; i++) {
            myPanels[i].addGDPCListener(myListener);
        }
    }

    /**
     * Answers the GDPCListener's commands: Load fills the panel's filtered tree from the gateway,
     * and a change of the working taxa or genotype experiments reloads the genotype table.
     */
    private class BrowserListener extends AbstractGDPCListener {

        /** The event's source is the DBElementPanel and its data the Filter. */
        public void loadPressed(GDPCEvent event) {
            // Called on the worker thread that the panel's Load button started, so the gateway
            // queries below never block the event thread.
            final DBElementPanel panel = (DBElementPanel) event.getSource();
            Filter filter = (Filter) event.getData();
            DBElementGroup group;
            // The filter's class picks the gateway query. The order of the tests matters only in
            // that anything unmatched falls to the last branch.
            if (filter instanceof TaxonFilter) {
                group = myGateway.getTaxonGroup((TaxonFilter) filter);
            }
            else if (filter instanceof GenotypeExperimentFilter) {
                group = myGateway.getGenotypeExperimentGroup((GenotypeExperimentFilter) filter);
            }
            else if (filter instanceof LocusFilter) {
                group = myGateway.getLocusGroup((LocusFilter) filter);
            }
            else if (filter instanceof LocalityFilter) {
                group = myGateway.getLocalityGroup((LocalityFilter) filter);
            }
            else if (filter instanceof EnvironmentExperimentFilter) {
                group = myGateway.getEnvironmentExperimentGroup((EnvironmentExperimentFilter) filter);
            }
            else {
                // Any other filter is cast to PhenotypeOntologyFilter. DBElementPanel.createFilter
                // only makes these six kinds.
                group = myGateway.getPhenotypeOntologyGroup((PhenotypeOntologyFilter) filter);
            }
            // The group is drained here on the worker thread, so the event thread only gets a
            // finished list.
            final List elements = new ArrayList();
            for (Iterator itr = group.iterator(); itr.hasNext();) {
                elements.add(itr.next());
            }
            // Swing trees may only be changed on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    panel.getFilteredTree().update(elements, null);
                }
            });
        }

        /**
         * Asks the gateway for the genotype table of the working taxa and genotype experiments,
         * when both are non-empty, and shows it; otherwise the table is empty. Runs on the
         * calling thread. Changes of other panels are ignored.
         */
        public void loadGenotypeTable(GDPCEvent event) {
            // The locus, locality, environment and phenotype panels fire this event too. Their
            // changes do not touch the genotype table.
            if ((event.getSource() != myTaxonPanel) && (event.getSource() != myGenotypeExperimentPanel)) {
                return;
            }
            // The lock keeps two reloads from interleaving. Without it, an older gateway answer
            // could overwrite a newer one in myGenotypes.
            synchronized (myGenotypesLock) {
                List taxa = myTaxonPanel.getWorkingTree().getItems();
                List experiments = myGenotypeExperimentPanel.getWorkingTree().getItems();
                // Either set empty means no table is fetched. The empty table merges to just the
                // "Taxa" header.
                if (taxa.isEmpty() || experiments.isEmpty()) {
                    myGenotypes = DefaultGenotypeTable.getInstance(new GenotypeTable[0]);
                }
                else {
                    myGenotypes = myGateway.getGenotypeTable(new DefaultGenotypeExperimentGroup(experiments),
                                                             new DefaultTaxonGroup(taxa));
                }
                // Called inside the lock so the table shown is the one just stored.
                updateTable();
            }
        }

        /**
         * Shows the pedigree of the working taxa: their parents are asked of the gateway
         * generation by generation until no new ancestor turns up, and the links go to the
         * pedigree viewer with the phenotypes of every taxon in them. Runs on the calling thread.
         */
        public void loadTaxonParentGroup(GDPCEvent event) {
            // Breadth-first walk of the ancestors: each pass asks for the parents of the previous
            // generation only. Taxa doubles as the visited set. For example, working taxon A has
            // parents B and C, and B has parent D. The passes ask for [A], then [B, C], then [D],
            // then stop when D has no parent.
            List taxa = myTaxonPanel.getWorkingTree().getItems();
            List generation = new ArrayList(taxa);
            List links = new ArrayList();
            while (!generation.isEmpty()) {
                TaxonParentFilter filter = new TaxonParentFilter();
                for (Iterator itr = generation.iterator(); itr.hasNext();) {
                    filter.addValue(new FilterSingleValue(TaxonParentProperty.TAXON, itr.next()));
                }
                generation = new ArrayList();
                // One gateway query per generation, with one TAXON value per taxon in that
                // generation.
                for (Iterator itr = myGateway.getTaxonParentGroup(filter).iterator(); itr.hasNext();) {
                    TaxonParent link = (TaxonParent) itr.next();
                    links.add(link);
                    // A parent seen before is linked but not queued again. This ends the loop even
                    // when a taxon turns up twice, or in a cycle of links.
                    if (!taxa.contains(link.getParent())) {
                        taxa.add(link.getParent());
                        generation.add(link.getParent());
                    }
                }
            }
            // All links of all generations go into one group. The phenotypes cover the working
            // taxa plus every ancestor found.
            final TaxonParentGroup pedigree = new DefaultTaxonParentGroup(links);
            final PhenotypeGroup phenotypes =
                myGateway.getPhenotypeGroup(null, new DefaultTaxonGroup(taxa), null);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The viewer and its frame are made on the first command and reused after
                    // that. They are only touched on the event thread, so they need no lock.
                    if (myPedigreeViewer == null) {
                        myPedigreeViewer = new PedigreeViewer();
                        myPedigreeFrame = new JFrame("Pedigree Viewer");
                        myPedigreeFrame.setJMenuBar(myPedigreeViewer.getMenuBar());
                        myPedigreeFrame.setContentPane(myPedigreeViewer);
                        myPedigreeFrame.setSize(881, 700);
                    }
                    myPedigreeViewer.setData(pedigree, phenotypes);
                    myPedigreeFrame.setVisible(true);
                }
            });
        }
    }

    DBGateway getGateway() {
        return myGateway;
    }

    /**
     * Sets the wait cursor while at least one caller has asked for it and not yet taken it back.
     * Callable from any thread.
     *
     * @param show true when an action starts, false when it ends.
     */
    public void showHourGlass(final boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Counts the nesting of actions. For example, two overlapping actions take it to
                // 2; when the first ends it drops to 1 and the wait cursor stays; when the second
                // ends it reaches 0 and the default cursor returns.
                myBusy += show ? 1 : -1;
                setCursor(Cursor.getPredefinedCursor((myBusy > 0) ? Cursor.WAIT_CURSOR
                                                     : Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Runs the task on a thread of its own, off the event dispatch thread, with the hourglass
     * shown until it ends.
     */
    void runWithHourGlass(final Runnable task) {
        new Thread(new Runnable() {
            public void run() {
                // The finally ensures every true is matched by a false, even when the task throws,
                // so the counter cannot stay above zero.
                try {
                    showHourGlass(true);
                    task.run();
                }
                finally {
                    showHourGlass(false);
                }
            }
        }).start();
    }

    /**
     * Drops the connection from the gateway; RemoveDBConnectionAction drops it from the list.
     */
    public void removeConnection(DBConnection connection) {
        // Only the gateway is changed here. The caller keeps the connection list in step.
        myGateway.removeDBConnection(connection);
    }

    /**
     * Shows the properties of the selected tree node in the properties table, one row per
     * property; a node that is not an element empties the table.
     *
     * @param properties the properties of the element's type, in the order shown.
     */
    void showProperties(final Object selected, final Property[] properties) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The model is reset first so the rows of the previous selection do not remain.
                myPropertiesModel.setDefaultData();
                if (selected instanceof DBElement) {
                    for (int i = 0; i < properties.length; i++) {
                        PropertiesTableData row = new PropertiesTableData();
                        row.myProperty = properties[i].toString();
                        // A property the element does not have is shown with whatever getProperty
                        // returns for it.
                        row.myValue = ((DBElement) selected).getProperty(properties[i]);
                        myPropertiesModel.insert(row);
                    }
                }
                // The single change event comes after all inserts, so the JTable repaints once.
                myPropertiesModel.fireTableChanged();
            }
        });
    }

    /**
     * Shows the genotype table merged by the properties checked in the Merge dialog. Callable
     * from any thread.
     */
    public void updateTable() {
        // Merging runs on the calling thread from the current myGenotypes and checked properties.
        // Only the finished array goes to the event thread.
        final String[][] merged = mergeTable(myGenotypes, mySigPropsAction.getRowCheckedProps(),
                                             mySigPropsAction.getColumnCheckedProps());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Row 0 of the merged array becomes the column identifiers. Only the rows after it
                // become data.
                String[][] rows = new String[merged.length - 1][];
                System.arraycopy(merged, 1, rows, 0, rows.length);
                myGenotypeModel.setDataVector(rows, merged[0]);
            }
        });
    }

    /**
     * The merge rule. Rows (taxa) whose values of the row properties are all equal become one
     * row, and columns (genotype experiments) likewise for the column properties. A merged
     * header shows the shared non-null values, a header left alone its element; a cell joins the
     * distinct non-empty texts of the cells merged into it with ':'.
     *
     * @param rowProperties List of TaxonProperty; columnProperties List of
     * GenotypeExperimentProperty.
     * @return the texts as [row][column]; row 0 holds the column headers, column 0 the row
     * headers.
     */
    static String[][] mergeTable(GenotypeTable table, List rowProperties, List columnProperties) {
        // Taxa are the table's rows and genotype experiments its columns. Each list entry is one
        // merged group of original positions.
        List rows = mergeIndices(table.getTaxa(), rowProperties);
        List columns = mergeIndices(table.getGenotypeExperiments(), columnProperties);
        String[][] result = new String[rows.size() + 1][columns.size() + 1];
        result[0][0] = "Taxa";
        for (int c = 0; c < columns.size(); c++) {
            result[0][c + 1] = getHeader(table.getGenotypeExperiments(), (List) columns.get(c),
                                         columnProperties);
        }
        for (int r = 0; r < rows.size(); r++) {
            List rowIndices = (List) rows.get(r);
            result[r + 1][0] = getHeader(table.getTaxa(), rowIndices, rowProperties);
            for (int c = 0; c < columns.size(); c++) {
                List texts = new ArrayList();
                for (Iterator row = rowIndices.iterator(); row.hasNext();) {
                    int rowIndex = ((Integer) row.next()).intValue();
                    for (Iterator column = ((List) columns.get(c)).iterator(); column.hasNext();) {
                        // getAlleleList takes the experiment index first and the taxon index
                        // second.
                        AlleleList cell = table.getAlleleList(((Integer) column.next()).intValue(), rowIndex);
                        // A missing cell counts as empty text and is left out.
                        String text = (cell == null) ? "" : cell.toString();
                        // Equal texts are kept once, in order of first appearance. For example,
                        // merged cells "A/A", "A/T" and "A/A" give "A/A:A/T".
                        if ((text.length() > 0) && !texts.contains(text)) {
                            texts.add(text);
                        }
                    }
                }
                result[r + 1][c + 1] = join(texts, ":");
            }
        }
        return result;
    }

    /**
     * The positions of the group's elements as Lists of Integer, one List per distinct list of
     * values of the properties, in order of first appearance.
     */
    private static List mergeIndices(DBElementGroup group, List properties) {
        // A LinkedHashMap keeps the groups in order of first appearance. The List keys compare
        // element by element, so elements with equal values, nulls included, share a group. For
        // example, taxa with GERMPLASM_TYPE inbred, inbred and hybrid give [[0, 1], [2]]. With no
        // properties, every element has the key [], and everything falls into one group.
        Map result = new LinkedHashMap();
        for (int i = 0; i < group.size(); i++) {
            List key = new ArrayList();
            for (Iterator itr = properties.iterator(); itr.hasNext();) {
                key.add(((DBElement) group.get(i)).getProperty((Property) itr.next()));
            }
            List indices = (List) result.get(key);
            if (indices == null) {
                indices = new ArrayList();
                result.put(key, indices);
            }
            indices.add(Integer.valueOf(i));
        }
        // An empty group gives an empty list, so getHeader is never called with no indices.
        return new ArrayList(result.values());
    }

    /**
     * The element's text for one element; for several, their shared non-null values of the
     * properties joined with ", ", or "All" when there are none.
     */
    private static String getHeader(DBElementGroup group, List indices, List properties) {
        // Indices always holds at least one position, since mergeIndices never makes an empty
        // group.
        DBElement first = (DBElement) group.get(((Integer) indices.get(0)).intValue());
        if (indices.size() == 1) {
            return first.toString();
        }
        List values = new ArrayList();
        for (Iterator itr = properties.iterator(); itr.hasNext();) {
            // Reading the first element is enough: every element in the group has the same values
            // for these properties, because that is how they were grouped.
            Object value = first.getProperty((Property) itr.next());
            if (value != null) {
                values.add(value);
            }
        }
        // "All" appears when no properties were checked, or when all the shared values are null.
        return values.isEmpty() ? "All" : join(values, ", ");
    }

    private static String join(List values, String separator) {
        // Separators go only between values. An empty list gives the empty string.
        StringBuffer result = new StringBuffer();
        for (Iterator itr = values.iterator(); itr.hasNext();) {
            result.append(itr.next());
            if (itr.hasNext()) {
                result.append(separator);
            }
        }
        return result.toString();
    }

    /**
     * Writes the working elements of every panel, as one ArrayList, to the file with
     * ObjectOutputStream. A failure is logged and reported in a message dialog.
     */
    public void exportJavaSerializedFile(File file) {
        // The elements follow panel (tab) order, then each working tree's order.
        ArrayList elements = new ArrayList();
        for (int i = 0; i < myPanels.length; i++) {
            elements.addAll(myPanels[i].getWorkingTree().getItems());
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            // Every element must be serializable. A NotSerializableException is an IOException and
            // is reported like any other write failure.
            out.writeObject(elements);
        }
        catch (IOException e) {
            report("Could not save to " + file + ": " + e, e);
        }
        finally {
            try {
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                // A failing close is reported separately, so one save can show two messages.
                report("Could not save to " + file + ": " + e, e);
            }
        }
    }

    /**
     * The message goes to the log and to a dialog. The dialog is posted to the event thread so
     * report can be called from worker threads.
     */
    private void report(final String message, Exception e) {
        myLogger.error(message);
        ExceptionUtils.logStackTrace(e, 10, myLogger, Level.ERROR);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(Browser.this, message,
                                              "Genotype and Phenotype Browser",
                                              JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    /**
     * Opens the connection NAME described by the settings NAME.type (graingenes or gdpdm),
     * NAME.description, NAME.driver, NAME.url, NAME.user and NAME.password; NAME is its data
     * source. Checks it with a trivial query.
     *
     * @return the connection, or null, logged and written to standard error, when it is of an
     * unknown type or does not answer.
     */
    static DBConnection openConnection(String name, Properties settings) {
        String type = settings.getProperty(name + ".type");
        String description = settings.getProperty(name + ".description");
        String driver = settings.getProperty(name + ".driver");
        String url = settings.getProperty(name + ".url");
        String user = settings.getProperty(name + ".user");
        String password = settings.getProperty(name + ".password");
        DefaultJDBCConnection result;
        // The type must match "graingenes" or "gdpdm" exactly, including case. A missing type
        // setting falls to the unknown-type branch.
        if ("graingenes".equals(type)) {
            result = new GraingenesDBConnection(name, description, driver, url, user, password);
        }
        else if ("gdpdm".equals(type)) {
            result = new GDPDMDBConnection(name, description, driver, url, user, password);
        }
        else {
            myLogger.error("openConnection: " + name + ": unknown type: " + type);
            System.err.println("Browser: connection " + name + " left out: unknown type " + type);
            return null;
        }
        // The constructors do not throw when the server is down, so ask it something.
        try {
            // The result of the probe is closed at once. Only whether the query throws matters.
            result.executeQueryNoScroll("select 1").close();
        }
        catch (SQLException e) {
            myLogger.error("openConnection: " + name + " does not answer: " + e);
            System.err.println("Browser: connection " + name + " left out: " + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * Starts the browser on the connections of a settings file: a properties file whose key
     * "connections" lists the connection names, separated by commas, each described as
     * openConnection says. A connection that does not open is left out.
     *
     * @param args the settings file.
     */
    public static void main(String[] args) {
        // The usage message is printed and the program exits before the settings are read.
        if (args.length != 1) {
            System.err.println("usage: Browser CONNECTIONS_FILE");
            System.exit(1);
        }
        Properties settings = new Properties();
        try {
            InputStream in = new FileInputStream(args[0]);
            try {
                settings.load(in);
            }
            finally {
                in.close();
            }
        }
        catch (IOException e) {
            System.err.println("Browser: cannot read " + args[0] + ": " + e);
            System.exit(1);
        }
        final DBGateway gateway = new DefaultDBGateway();
        // A missing "connections" key splits to a single empty name, which is skipped, so the
        // browser starts with no connections. For example, "a, b,,c" opens a, b and c.
        String[] names = settings.getProperty("connections", "").split(",");
        for (int i = 0; i < names.length; i++) {
            if (names[i].trim().length() > 0) {
                DBConnection connection = openConnection(names[i].trim(), settings);
                if (connection != null) {
                    gateway.addDBConnection(connection);
                }
            }
        }
        // The window is built on the event thread, after every connection has been tried.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Browser browser = new Browser(gateway);
                browser.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                browser.setVisible(true);
            }
        });
    }
}
