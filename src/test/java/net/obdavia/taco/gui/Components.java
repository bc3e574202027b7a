package net.obdavia.taco.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;

/**
 * Finds a component of a dialog as a user sees it: the first of a type, or the button with a caption.
 */
class Components {

	/**
	 * Depth-first, first match wins; a caption assumes type is a button class, else the cast
	 * fails.
	 */
	static <T extends Component> T find(Container container, Class<T> type, String caption) {
		for (Component c : container.getComponents()) {
			if (type.isInstance(c) && (caption == null || caption.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			if (c instanceof Container) {
				T found = find((Container) c, type, caption);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
