/*
 * Manages one element type inside the browser. FilterValuesPanel chooses values, and Load, on a
 * worker thread, turns them into a typed filter sent to the listeners in loadPressed. The Browser
 * answers by filling the filtered tree on the event thread. Add, Remove and Remove all move
 * elements into and out of the working tree. Each completed change to that tree's list model sends
 * loadGenotypeTable with this panel as the source. Selecting a node in either tree sends it, with
 * this panel's properties, to Browser.showProperties.
 */
package gov.weltevel.gdpc.browser;

import gov.weltevel.gdpc.AbstractFilter;
import gov.weltevel.gdpc.EnvironmentExperimentFilter;
import gov.weltevel.gdpc.EnvironmentExperimentProperty;
import gov.weltevel.gdpc.GenotypeExperimentFilter;
import gov.weltevel.gdpc.GenotypeExperimentProperty;
import gov.weltevel.gdpc.LocalityFilter;
import gov.weltevel.gdpc.LocalityProperty;
import gov.weltevel.gdpc.LocusFilter;
import gov.weltevel.gdpc.LocusProperty;
import gov.weltevel.gdpc.PhenotypeOntologyFilter;
import gov.weltevel.gdpc.Property;
import gov.weltevel.gdpc.TaxonFilter;
import gov.weltevel.gdpc.TaxonProperty;
import gov.weltevel.gdpc.gui.DBElementTree;
import gov.weltevel.gdpc.gui.GDPCEvent;
import gov.weltevel.gdpc.gui.GDPCListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * One element type in the browser: a FilterValuesPanel and a Load button, the filtered tree that
 * Load fills, and the working tree that RightArrowAction fills from it. Load fires loadPressed and
 * every change of the working tree fires loadGenotypeTable to the GDPCListeners, with this panel
 * as the source. The element selected in either tree is shown in the browser's properties table.
 */
public class DBElementPanel extends JPanel {

    private final Browser myBrowser;
    /** The properties of this panel's element type, in index order. */
    private final Property[] myProperties;
    private final DBElementTree myFilteredTree = new DBElementTree();
    private final DBElementTree myWorkingTree = new DBElementTree();
    private final FilterValuesPanel myFilterValuesPanel;
    private final Vector myListeners = new Vector();

    /**
     * @param properties every property of one element type, e.g. TaxonProperty.ALL.
     */
    public DBElementPanel(Browser browser, Property[] properties) {
        super(new BorderLayout());
        myBrowser = browser;
        myProperties = properties;
        // The panel receives both trees along with the properties it offers values for.
        myFilterValuesPanel = new FilterValuesPanel(browser, properties,
            new DBElementTree[] {myFilteredTree, myWorkingTree});

        // Load runs off the event dispatch thread so the hourglass shows while the gateway works.
        JButton load = new JButton("Load");
        load.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Load runs through runWithHourGlass, so loadPressed and its gateway query run on
                // a worker thread.
                myBrowser.runWithHourGlass(new Runnable() {
                    public void run() {
                        load();
                    }
                });
            }
        });
        JPanel loadPanel = new JPanel();
        loadPanel.add(load);
        JPanel north = new JPanel(new BorderLayout());
        north.add(myFilterValuesPanel, BorderLayout.CENTER);
        north.add(loadPanel, BorderLayout.EAST);

        JPanel trees = new JPanel(new GridLayout(1, 2));
        // Add copies the selection from the loaded tree into the working tree. The working tree's
        // list change then sets off a genotype table reload.
        trees.add(getTreePanel(myFilteredTree, "Loaded", new JComponent[] {
            getButton(new RightArrowAction(browser, myFilteredTree, myWorkingTree), "Add")}));
        trees.add(getTreePanel(myWorkingTree, "Working", new JComponent[] {
            getButton(new RemoveFromTreeAction(browser, myWorkingTree), "Remove"),
            getButton(new RemoveAllFromTreeAction(browser, this, myWorkingTree), "Remove all")}));

        add(north, BorderLayout.NORTH);
        add(trees, BorderLayout.CENTER);

        // One listener serves both trees. The source of the event tells which tree's selection to
        // read.
        TreeSelectionListener showProperties = new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                // A selected node that is not a DBElement, or no selection at all, leaves the
                // properties table empty.
                Object selected = ((JTree) e.getSource()).getLastSelectedPathComponent();
                myBrowser.showProperties(selected, myProperties);
            }
        };
        myFilteredTree.addTreeSelectionListener(showProperties);
        myWorkingTree.addTreeSelectionListener(showProperties);

        // The tree's list model fires contentsChanged once its items are back in line with the
        // tree, after every add, remove and regrouping.
        myWorkingTree.getListModel().addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {}
            public void intervalRemoved(ListDataEvent e) {}
            // Only contentsChanged triggers a reload. The interval events are ignored, so one add
            // or remove of several items causes a single reload.
            public void contentsChanged(ListDataEvent e) {
                // All listeners get the same event. Browser uses its source to ignore panels other
                // than taxa and genotype experiments.
                GDPCEvent event = new GDPCEvent(DBElementPanel.this);
                for (Iterator itr = myListeners.iterator(); itr.hasNext();) {
                    ((GDPCListener) itr.next()).loadGenotypeTable(event);
                }
            }
        });
    }

    private static JPanel getTreePanel(DBElementTree tree, String title, JComponent[] buttons) {
        JPanel buttonPanel = new JPanel();
        // The tree's buttons stack vertically to the east of the tree.
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        for (int i = 0; i < buttons.length; i++) {
            buttonPanel.add(buttons[i]);
        }
        JPanel result = new JPanel(new BorderLayout());
        result.setBorder(BorderFactory.createTitledBorder(title));
        result.add(new JScrollPane(tree), BorderLayout.CENTER);
        result.add(buttonPanel, BorderLayout.EAST);
        return result;
    }

    /** A button for an icon-only action, with a text since the icons are placeholders. */
    static JButton getButton(Action action, String text) {
        // The action still supplies the behaviour and enabled state. Only the label is replaced.
        JButton result = new JButton(action);
        result.setText(text);
        return result;
    }

    /**
     * An empty filter of the element type of the property.
     */
    private static AbstractFilter createFilter(Property property) {
        // The class of the property decides the filter type. Anything not matched gets a
        // PhenotypeOntologyFilter.
        if (property instanceof TaxonProperty) {
            return new TaxonFilter();
        }
        if (property instanceof GenotypeExperimentProperty) {
            return new GenotypeExperimentFilter();
        }
        if (property instanceof LocusProperty) {
            return new LocusFilter();
        }
        if (property instanceof LocalityProperty) {
            return new LocalityFilter();
        }
        if (property instanceof EnvironmentExperimentProperty) {
            return new EnvironmentExperimentFilter();
        }
        return new PhenotypeOntologyFilter();
    }

    /**
     * Fires loadPressed with a filter holding one FilterSingleValue per value selected in the
     * FilterValuesPanel; with none selected the filter is empty and matches every element. Runs
     * on the calling thread.
     */
    void load() {
        // myProperties must hold at least one property, because the panel's element type is read
        // from the first one.
        AbstractFilter filter = createFilter(myProperties[0]);
        myFilterValuesPanel.addSelectedValues(filter);
        GDPCEvent event = new GDPCEvent(this);
        event.addData(filter);
        // Listeners run in the order they were added, on the thread that called load.
        for (Iterator itr = myListeners.iterator(); itr.hasNext();) {
            ((GDPCListener) itr.next()).loadPressed(event);
        }
    }

    public void addGDPCListener(GDPCListener listener) {
        myListeners.add(listener);
    }

    /**
     * Empties the tree.
     */
    public void removeAllFromTree(DBElementTree tree) {
        // The tree is emptied in place, and the same tree object stays in the panel.
        tree.clearItems();
    }

    /** The tree that Load fills. */
    public DBElementTree getFilteredTree() {
        return myFilteredTree;
    }

    /** The tree of the elements picked to work with. */
    public DBElementTree getWorkingTree() {
        return myWorkingTree;
    }
}
