/*
 * Generic list of elements that serves both as a Swing ListModel for a JList and as a
 * java.util.Collection. Changes go through addElement or remove(int). These update the backing
 * Vector and then notify every registered ListDataListener with a one-element interval at the
 * affected index. The Collection methods add and remove(Object) delegate to them, so listeners see
 * those changes as well. Iteration is read-only, so removal through an iterator cannot bypass the
 * notifications.
 */
package net.obdavia.taco.gui.models;

import java.util.AbstractCollection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Klasse CollectionListModel:<BR>
 * ListModel für eine JList, das zugleich eine Collection seiner Elemente ist
 */
public class CollectionListModel<T> extends AbstractCollection<T> implements ListModel<T> {

	private List<T> elements = new Vector<T>();
	private List<ListDataListener> listeners = new Vector<ListDataListener>();

	public void addElement(T element) {
		elements.add(element);
		// The event is fired after adding, at the new last index; for example, the third element
		// gives the interval 2 to 2.
		fireChanged(ListDataEvent.INTERVAL_ADDED, elements.size() - 1);
	}

	public T remove(int index) {
		// An invalid index throws IndexOutOfBoundsException here, before any event is fired.
		T element = elements.remove(index);
		fireChanged(ListDataEvent.INTERVAL_REMOVED, index);
		return element;
	}

	@Override
	public boolean add(T element) {
		addElement(element);
		return true;
	}

	@Override
	public boolean remove(Object o) {
		// Only the first equal element is removed; later duplicates stay in the list.
		int index = elements.indexOf(o);
		if (index == -1)
			return false;
		remove(index);
		return true;
	}

	@Override
	public Iterator<T> iterator() {
		// The unmodifiable view makes Iterator.remove throw UnsupportedOperationException.
		// Inherited AbstractCollection methods such as clear and removeAll rely on that method, so
		// they throw as well.
		return Collections.unmodifiableList(elements).iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}

	/**
	 * ListModel counterpart of size(); both report the same count.
	 */
	public int getSize() {
		return elements.size();
	}

	public T getElementAt(int index) {
		return elements.get(index);
	}

	public void addListDataListener(ListDataListener l) {
		listeners.add(l);
	}

	public void removeListDataListener(ListDataListener l) {
		listeners.remove(l);
	}

	private void fireChanged(int type, int index) {
		// Both ends of the interval are the same index because each change affects exactly one
		// element.
		ListDataEvent event = new ListDataEvent(this, type, index, index);
		for (ListDataListener l : listeners) {
			if (type == ListDataEvent.INTERVAL_ADDED)
				l.intervalAdded(event);
			else
				l.intervalRemoved(event);
		}
	}
}
