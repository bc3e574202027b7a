package net.obdavia.taco.gui.models.undo;

import net.obdavia.taco.gui.DialogAddAndEditRecipe;
import net.obdavia.taco.model.IngredientAmount;

/**
 * Klasse UndoAddIngredient:<BR>
 * Macht das Hinzufügen einer Zutat rückgängig, indem sie wieder aus dem Dialog entfernt wird.
 */
public class UndoAddIngredient extends UndoAction {
	/** dialog */
	private DialogAddAndEditRecipe dialog;
	
	/** ingredientAmount */
	private IngredientAmount ingredientAmount;
	
	/**
	 * Konstruktor
	 * @param dialog Dialog, in dem die Zutat hinzugefügt wurde
	 * @param ingredientAmount hinzugefügte Zutat
	 */
	public UndoAddIngredient(DialogAddAndEditRecipe dialog, IngredientAmount ingredientAmount) {
		this.dialog = dialog;
		this.ingredientAmount = ingredientAmount;
	}

	public void undo() {
		// Undo removes the same IngredientAmount object that was added. How it is matched is up to
		// the dialog.
		dialog.removeIngredient(ingredientAmount);
	}
}
