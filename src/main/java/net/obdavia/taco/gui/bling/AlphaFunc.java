package net.obdavia.taco.gui.bling;

/**
 * Bildet den Fortschritt einer Timeline auf einen Animationswert zwischen 0 und 1 ab.
 */
public interface AlphaFunc {
	public double getValue(Timeline timeline);
}
