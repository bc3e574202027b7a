package net.obdavia.taco.gui.models;

import java.util.EventObject;

/**
 * Klasse ValueChangedEvent:<BR>
 * Ereignis, das den alten und den neuen Wert enthält
 */
public class ValueChangedEvent<T> extends EventObject {

	private T oldValue;
	private T newValue;

	public ValueChangedEvent(Object source, T oldValue, T newValue) {
		super(source);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public T getOldValue() {
		return oldValue;
	}

	public T getNewValue() {
		return newValue;
	}
}
