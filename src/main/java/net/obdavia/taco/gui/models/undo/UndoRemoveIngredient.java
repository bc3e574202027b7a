package net.obdavia.taco.gui.models.undo;

import net.obdavia.taco.gui.DialogAddAndEditRecipe;
import net.obdavia.taco.gui.DuplicateEntryException;
import net.obdavia.taco.model.IngredientAmount;

/**
 * Klasse UndoRemoveIngredient:<BR>
 * Macht das Entfernen einer Zutat rückgängig, indem sie dem Dialog wieder hinzugefügt wird.
 */
public class UndoRemoveIngredient extends UndoAction {
	/** dialog */
	private DialogAddAndEditRecipe dialog;
	
	/** ingredientAmount */
	private IngredientAmount ingredientAmount;
	
	/**
	 * Konstruktor
	 * @param dialog Dialog, aus dem die Zutat entfernt wurde
	 * @param ingredientAmount entfernte Zutat
	 */
	public UndoRemoveIngredient(DialogAddAndEditRecipe dialog, IngredientAmount ingredientAmount) {
		this.dialog = dialog;
		this.ingredientAmount = ingredientAmount;
	}

	public void undo() {
		try {
			// If the dialog already contains the entry, the DuplicateEntryException is only
			// printed, and this undo has no further effect.
			dialog.addIngredient(ingredientAmount);
		} catch (DuplicateEntryException dee) {
			dee.printStackTrace();
		}
	}
}
