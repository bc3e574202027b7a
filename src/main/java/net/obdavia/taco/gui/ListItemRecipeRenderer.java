package net.obdavia.taco.gui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import net.obdavia.taco.model.Recipe;

/**
 * Stellt ein Rezept als Eintrag einer JList dar.
 *
 */
public class ListItemRecipeRenderer implements ListCellRenderer {

	/**
	 * Erstellt für ein Rezept einen RecipeSuggestionItem und gibt diesen zurück.
	 */
	@SuppressWarnings("unchecked")
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		// Item erstellen für Rezept
		RecipeSuggestionItem item = new RecipeSuggestionItem((Recipe) value);
		
		// Separator
		if (!isSelected) {
			item.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1));
		}
		
		// Fokus
		if (cellHasFocus) {
			// For a focused cell this thick border replaces the separator. A selected cell without
			// focus gets no border set here.
			item.setBorder(BorderFactory.createLineBorder(new Color(102,
					204, 255), 3));
		}

		// Zurückgeben
		return item;
	}

}
