package gov.weltevel.gdpc.gui;

import java.util.EventObject;

/**
 * Event for the GDPC GUI.  Carries a single Object payload.
 */

public class GDPCEvent extends EventObject {
	/**
	 * Defaults to null. addData overwrites it, so an event carries at most one payload, and
	 * getData cannot tell unset from an explicit null.
	 */
	private Object myData = null;

	/**
	 * Creates a new GDPCEvent with the given source.
	 * @param source the source of the event.  This can not be null.
	 */
	public GDPCEvent(Object source) {
		super(source);
	}

	/**
	 * Adds an arbitrary Object as the data of this event.  This replaces any
	 * previous data Object that may have been already associated with this
	 * event.  Null Object's will add a null data value, same as the default
	 * value.
	 *
	 * @param data the data to associate with this event.  This can be null.
	 */
	public void addData(Object data) {
		myData = data;
	}

	/**
	 * Gets the data Object for this event.
	 *
	 * @return the data Object associated, or null if no data associated.
	 */
	public Object getData() {
		return myData;
	}
}
