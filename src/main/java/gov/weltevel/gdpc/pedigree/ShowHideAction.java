/*
 * Action that switches a JUNGUserDatumKey between shown and hidden and repaints the viewer. It
 * offers the opposite of the key's state, so a shown key shows the hide label and icon. Actions
 * are cached per viewer and then per key, and the constructor binds itself to the key. The key
 * then calls updateShowHide on each change, which keeps the text and icon in step.
 */
package gov.weltevel.gdpc.pedigree;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ShowHideAction extends AbstractAction {
	
	private final PedigreeViewer myPedigreeViewer;
	private final JUNGUserDatumKey myKey;
	 /**
	  * Viewer to a map of key to action.
	  */
	 private static final Map myInstances = new HashMap();
	
	private ShowHideAction(PedigreeViewer viewer,JUNGUserDatumKey key, String name, Icon icon)
	{
		super(name,icon);
		myPedigreeViewer = viewer;
		myKey = key;
		// setAction throws when the key is already bound, so a key already used for another viewer
		// cannot get a second action.
		myKey.setAction(this);
	}
	
	public static ShowHideAction getInstance(PedigreeViewer viewer,JUNGUserDatumKey key)
	{
		Map viewerMap = (Map)myInstances.get(viewer);
		if (viewerMap == null)
		{
			viewerMap = new HashMap();
			myInstances.put(viewer,viewerMap);
		}
		ShowHideAction action = (ShowHideAction)viewerMap.get(key);
		if (action != null)
			return action;
		String name = null;
		Icon icon = null;
		// A shown key starts with the hide label and icon, since clicking will hide it.
		if (key.isShown())
		{
			name = key.getHideLabel();
			icon = key.getHideIcon();
		}		
		else
		{
			name = key.getShowLabel();
			icon = key.getShowIcon();
		}
		ShowHideAction newAction = new ShowHideAction(viewer,key, name, icon);
		viewerMap.put(key, newAction);
		return newAction;
	}
	
	public void actionPerformed(ActionEvent actionEvent)
	{
		// Toggling calls back into updateShowHide through the key before the repaint.
		myKey.toggleShown();
		myPedigreeViewer.repaintVV();
	}
	
	public JUNGUserDatumKey getKey()
	{
		return myKey;
	}
	
	/**
	 * Reads the key on each call, so the text is right even before updateShowHide runs.
	 */
	public String getName()
	{
		if (myKey.isShown())
			return myKey.getHideLabel();
		return myKey.getShowLabel();
	}
	
	public Icon getIcon()
	{
		if (myKey.isShown())
			return myKey.getHideIcon();
		return myKey.getShowIcon();
	}
	
	public void updateShowHide()
	{
		putValue(NAME, getName());
		putValue(SMALL_ICON, getIcon());
		// Revalidates so controls using the action can resize for the new text.
		myPedigreeViewer.revalidate();
	}
}
