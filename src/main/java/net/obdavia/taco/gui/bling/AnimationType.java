package net.obdavia.taco.gui.bling;

/**
 * Die Arten der Panel-Animation im Hauptfenster.
 */
public enum AnimationType {
	/**
	 * Reordering these constants changes ordinal() and the order of values().
	 */
	NONE, LEFT, RIGHT
}
