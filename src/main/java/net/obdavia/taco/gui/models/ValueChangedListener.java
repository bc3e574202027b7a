package net.obdavia.taco.gui.models;

import java.util.EventListener;

/**
 * Klasse ValueChangedListener:<BR>
 * Listener, der über Änderung eines Wertes informiert wird
 */
public interface ValueChangedListener<T> extends EventListener {
	/**
	 * T is the type of the value whose change the event reports.
	 */
	public void valueChanged(ValueChangedEvent<T> event);
}
