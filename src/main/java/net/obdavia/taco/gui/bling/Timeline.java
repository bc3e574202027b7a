package net.obdavia.taco.gui.bling;

/**
 * Eine Zeitspanne fester Dauer, die ab start() abläuft.
 */
public class Timeline {

	private int duration; // Dauer in Millisekunden
	private long startTime;

	public Timeline(int duration) {
		this.duration = duration;
	}

	public void start() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * @return der abgelaufene Anteil der Dauer, von 0 bis 1
	 */
	public double getFraction() {
		return Math.min(1.0, (double) (System.currentTimeMillis() - startTime) / duration);
	}

	public boolean isFinished() {
		return getFraction() >= 1.0;
	}
}
