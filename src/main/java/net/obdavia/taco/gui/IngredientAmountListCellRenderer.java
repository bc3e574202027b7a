/*
 * List cell renderer for IngredientAmount values. It takes the text from the amount's toString().
 * When getReplaces() returns another amount, it appends that amount's ingredient in parentheses
 * after "statt". DefaultListCellRenderer then draws the text with the usual selection and focus
 * colours.
 */
package net.obdavia.taco.gui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.obdavia.taco.model.IngredientAmount;

/**
 * Stellt eine Zutatenmenge dar; ersetzt sie eine Zutat des Rezepts, wird die ersetzte genannt.
 */
public class IngredientAmountListCellRenderer extends DefaultListCellRenderer {

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// The list must hold only IngredientAmount objects; any other value fails this cast.
		IngredientAmount ia = (IngredientAmount) value;
		String text = ia.toString();
		if (ia.getReplaces() != null)
			text += " (statt " + ia.getReplaces().getIngredient() + ")";
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
