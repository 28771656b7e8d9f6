/*
 * Holds the show and hide labels and icons for one optional vertex label, plus whether it is shown
 * and active. Icons load by resource name from the pedigree resource folder when a name is given.
 * Once a ShowHideAction is bound with setAction, every later setShown refreshes that action's text
 * and icon, and every setActive enables or disables it.
 */
package gov.weltevel.gdpc.pedigree;

import gov.weltevel.gdpc.util.ResourceLocator;

import javax.swing.Icon;

public class JUNGUserDatumKey {

	private String myShowLabel = null;
	private String myHideLabel = null;
	private boolean myShown = false;
	private boolean myActive = true;
	private final Icon myShowIcon;
	private final Icon myHideIcon;
	private ShowHideAction myAction = null;
	
	public JUNGUserDatumKey(String showLabel, String hideLabel, boolean shown, boolean active,String showIcon,String hideIcon)
	{
		myShowLabel = showLabel;
		myHideLabel = hideLabel;
		myShown = shown;
		myActive = active;
		
		// Null or empty icon names leave the icon null instead of asking the locator.
		if (showIcon != null && showIcon.length() > 0)
			myShowIcon = ResourceLocator.getIcon(showIcon, "/pedigree/resources/");
		else
			myShowIcon = null;
		if (hideIcon != null && hideIcon.length() > 0)
			myHideIcon = ResourceLocator.getIcon(hideIcon, "/pedigree/resources/");
		else
			myHideIcon = null;
	}
	
	/**
	 * Binds the single action that mirrors this key; a second call throws, so one key can drive
	 * only one action.
	 */
	public void setAction(ShowHideAction action)
	{
		if (action == null)
			throw new IllegalArgumentException("JUNGUserDatumKey: setAction: action can not be null.");
		if (myAction != null)
			throw new IllegalStateException("JUNGUserDatumKey: setAction: can not set action more than once.");
		myAction = action;
	}
	
	public String getShowLabel()
	{
		return myShowLabel;
	}
	
	public String getHideLabel()
	{
		return myHideLabel;
	}
	
	public boolean isShown()
	{
		return myShown;
	}
	
	public boolean isActive()
	{
		return myActive;
	}
	
	public void setShown(boolean show)
	{
		myShown = show;
		// Keys with no bound action just record the flag.
		if (myAction != null)
			myAction.updateShowHide();
	}
	
	public void setActive(boolean active)
	{
		myActive = active;
		if (myAction != null)
			myAction.setEnabled(active);
	}
	
	public Icon getShowIcon()
	{
		return myShowIcon;
	}
	
	public Icon getHideIcon()
	{
		return myHideIcon;
	}
	
	/**
	 * Goes through setShown so the bound action is refreshed too.
	 */
	public void toggleShown()
	{
		setShown(! myShown);
	}
}
