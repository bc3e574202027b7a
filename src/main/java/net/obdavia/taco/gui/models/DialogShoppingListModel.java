/*
 * Holds the ingredient amounts shown in a shopping-list dialog. It also builds models for the
 * add-ingredient dialog, passing on the application context it was given.
 */
package net.obdavia.taco.gui.models;

import java.util.List;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.model.IngredientAmount;

import org.springframework.context.support.AbstractApplicationContext;

public class DialogShoppingListModel {

	/**
	 * Stays null until setIngredientAmounts is called, because the constructor does not fill it.
	 */
	private List<IngredientAmount> ingredientAmounts;
	private AbstractApplicationContext appContext;

	public DialogShoppingListModel(AbstractApplicationContext appContext) {
		this.appContext = appContext;
	}

	public List<IngredientAmount> getIngredientAmounts() {
		return ingredientAmounts;
	}

	public void setIngredientAmounts(List<IngredientAmount> ingredientAmounts) {
		this.ingredientAmounts = ingredientAmounts;
	}
	
	public DialogAddIngredientToShoppingListModel getAddIngredientToShoppingListModel() throws DaoException {
		// A null amount gives a dialog with nothing preset. The edit variant below passes the
		// chosen amount instead.
		return new DialogAddIngredientToShoppingListModel(appContext, null);
	}
	
	public DialogAddIngredientToShoppingListModel getEditAddIngredientToShoppingListModel(IngredientAmount ingredientAmount) throws DaoException {
		return new DialogAddIngredientToShoppingListModel(appContext, ingredientAmount);
	}
}
