/*
 * Shows a rating as five star labels in a left-aligned row, filled up to the rounded rating. While
 * the widget is editable, clicking the nth star sets the rating to n and enables the optional
 * navigation button.
 */
package net.obdavia.taco.widgets;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Zeigt eine Bewertung als fünf Sterne; ist es editierbar, setzt ein Klick auf einen Stern die Bewertung.
 */
public class RatingWidget extends JPanel {

	private static final int STARS = 5;

	private JLabel[] stars = new JLabel[STARS];
	private double rating = 0;
	private boolean editable = true;
	private JButton btNavigation; // wird freigegeben, sobald bewertet wurde

	public RatingWidget() {
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		setOpaque(false);
		for (int i = 0; i < STARS; i++) {
			// A final copy is captured by the listener: index 0 gives rating 1, index 4 gives 5.
			final int value = i + 1;
			stars[i] = new JLabel();
			stars[i].setFont(new Font("Dialog", Font.PLAIN, 22));
			stars[i].setForeground(new Color(230, 160, 0));
			stars[i].addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (!editable)
						return;
					setRating(value);
					// Only a click enables the button; calling setRating from code leaves it
					// unchanged.
					if (btNavigation != null)
						btNavigation.setEnabled(true);
				}
			});
			add(stars[i]);
		}
		// The field initializer sets only the flag; this call also gives every label the hand
		// cursor.
		setEditable(true);
		// The labels start without text; this draws five hollow stars.
		setRating(0);
	}

	public void setRating(double rating) {
		this.rating = rating;
		// Math.round rounds half up: 3.5 fills 4 stars, 3.4 fills 3. Values of 5 or more fill all
		// five stars, and values below 0.5 fill none.
		for (int i = 0; i < STARS; i++)
			stars[i].setText(i < Math.round(rating) ? "\u2605" : "\u2606");
	}

	public double getRating() {
		return rating;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
		for (JLabel star : stars)
			star.setCursor(Cursor.getPredefinedCursor(editable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
	}

	public void setBtNavigation(JButton btNavigation) {
		this.btNavigation = btNavigation;
	}
}
