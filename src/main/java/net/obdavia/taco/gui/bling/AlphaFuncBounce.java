package net.obdavia.taco.gui.bling;

/**
 * Ease-out mit Abprallen: der Wert läuft auf 1 zu, prallt dort einige Male ab und endet bei 1.
 */
public class AlphaFuncBounce implements AlphaFunc {

	public double getValue(Timeline timeline) {
		double t = timeline.getFraction();
		if (t < 1 / 2.75) {
			return 7.5625 * t * t;
		} else if (t < 2 / 2.75) {
			t -= 1.5 / 2.75;
			return 7.5625 * t * t + 0.75;
		} else if (t < 2.5 / 2.75) {
			t -= 2.25 / 2.75;
			return 7.5625 * t * t + 0.9375;
		}
		t -= 2.625 / 2.75;
		return 7.5625 * t * t + 0.984375;
	}
}
