/*
 * Panel for one recipe in the suggestion list: a square picture on the left, and on the right
 * three stacked rows. The rows are the title in bold 14 point, a read-only RatingWidget showing
 * the average rating, and the duration in minutes. A recipe without an image gets the shared
 * placeholder image loaded once in NO_IMAGE.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.widgets.RatingWidget;

/**
 * Ein Eintrag der Rezeptvorschläge: Bild, Titel, Durchschnittsbewertung und Dauer eines Rezepts.
 */
public class RecipeSuggestionItem extends JPanel {

	/**
	 * Width and height in pixels; images are scaled to this square without keeping their aspect
	 * ratio.
	 */
	private static final int IMAGE_SIZE = 50;
	/** einmal geladen, da der Renderer für jede Zeile ein neues Item erzeugt */
	private static final Image NO_IMAGE = Toolkit.getDefaultToolkit().getImage(
			RecipeSuggestionItem.class.getResource("/images/no-image-100.png"));

	public RecipeSuggestionItem(Recipe recipe) {
		setLayout(new BorderLayout(8, 0));
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// Rezeptbild oder no-image-Bild
		Image image = (recipe.getImage() != null) ? recipe.getImage().getImage() : NO_IMAGE;
		// getScaledInstance returns a scaled version and leaves the source image as it is,
		// including the shared placeholder.
		add(new JLabel(new ImageIcon(image.getScaledInstance(IMAGE_SIZE, IMAGE_SIZE, Image.SCALE_SMOOTH))),
				BorderLayout.WEST);

		JPanel text = new JPanel(new GridLayout(3, 1));
		// Not opaque, so the item's own background shows behind the text rows.
		text.setOpaque(false);
		JLabel title = new JLabel(recipe.getTitle());
		title.setFont(title.getFont().deriveFont(Font.BOLD, 14f));
		text.add(title);
		RatingWidget rating = new RatingWidget();
		// Read-only, so clicks in the suggestion list cannot change a rating.
		rating.setEditable(false);
		rating.setRating(recipe.getAverageRating());
		text.add(rating);
		text.add(new JLabel("Dauer: " + recipe.getDuration() + " Minuten"));
		add(text, BorderLayout.CENTER);
	}
}
