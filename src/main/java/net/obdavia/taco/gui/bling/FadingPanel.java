package net.obdavia.taco.gui.bling;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Ein Panel, das sich ein- und ausblenden kann.
 */
public class FadingPanel extends JPanel {

	private static final int FADE_DURATION = 400;
	private float alpha = 1.0f;

	public FadingPanel() {
		// der Hintergrund scheint beim Blenden durch
		setOpaque(false);
	}

	/**
	 * Macht das Panel sichtbar und blendet es ein.
	 */
	public void fadeIn() {
		alpha = 0.0f;
		setVisible(true);
		fade(false);
	}

	/**
	 * Blendet das Panel aus; danach ist es unsichtbar.
	 */
	public void fadeOut() {
		fade(true);
		setVisible(false);
		alpha = 1.0f;
	}

	private void fade(boolean out) {
		Timeline timeline = new Timeline(FADE_DURATION);
		timeline.start();
		while (!timeline.isFinished()) {
			double x = timeline.getFraction();
			alpha = (float) (out ? 1.0 - x : x);
			repaintParent();
			try {
				Thread.sleep(20);
			} catch (InterruptedException ie) {
				break;
			}
		}
		alpha = out ? 0.0f : 1.0f;
		repaintParent();
	}

	private void repaintParent() {
		if (getParent() != null)
			getParent().repaint(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paint(g2);
		g2.dispose();
	}
}
