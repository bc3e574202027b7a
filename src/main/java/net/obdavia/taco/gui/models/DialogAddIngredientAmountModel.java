package net.obdavia.taco.gui.models;

import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;

/**
 * Klasse DialogAddIngredientAmountModel:<BR>
 * Modell für den Dialog, der eine Zutatenmenge anlegt oder bearbeitet
 */
public class DialogAddIngredientAmountModel {

	private List<Ingredient> availableIngredients;
	private List<String> availableUnits;
	/** die bearbeitete Zutatenmenge (null, solange eine neue nicht angelegt ist) */
	private IngredientAmount ingredientAmount;

	public DialogAddIngredientAmountModel(List<Ingredient> availableIngredients, List<String> availableUnits,
			IngredientAmount ingredientAmount) {
		this.availableIngredients = availableIngredients;
		this.availableUnits = availableUnits;
		this.ingredientAmount = ingredientAmount;
	}

	public List<Ingredient> getAvailableIngredients() {
		return availableIngredients;
	}

	public List<String> getAvailableUnits() {
		return availableUnits;
	}

	public IngredientAmount getIngredientAmount() {
		return ingredientAmount;
	}

	/**
	 * Übernimmt die Eingaben: eine bearbeitete Zutatenmenge wird geändert, sonst eine neue angelegt.
	 * Eine bekannte Zutat wird mit ihrer Id übernommen.
	 */
	public void setValues(String ingredientName, double amount, String unit, double secondAmount, String comment) {
		Ingredient ingredient = new Ingredient(ingredientName);
		int index = availableIngredients.indexOf(ingredient);
		if (index != -1)
			ingredient = availableIngredients.get(index);

		if (ingredientAmount == null) {
			ingredientAmount = new IngredientAmount(ingredient, amount, unit, secondAmount, comment);
		} else {
			ingredientAmount.setIngredient(ingredient);
			ingredientAmount.setAmount(amount);
			ingredientAmount.setUnit(unit);
			ingredientAmount.setSecondamount(secondAmount);
			ingredientAmount.setComment(comment);
		}
	}
}
