package net.obdavia.taco.gui.models;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.RecipeDao;
import net.obdavia.taco.model.IngredientAmount;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse DialogAddIngredientToShoppingListModel:<BR>
 * Modell für das Hinzufügen und Bearbeiten einer Zutat der Einkaufsliste; lädt die bekannten Zutaten und Einheiten
 */
public class DialogAddIngredientToShoppingListModel extends DialogAddIngredientAmountModel {

	public DialogAddIngredientToShoppingListModel(AbstractApplicationContext appContext,
			IngredientAmount ingredientAmount) throws DaoException {
		super(((IngredientDao) appContext.getBean("ingDao")).findAll(),
				((RecipeDao) appContext.getBean("recDao")).findAllUnits(), ingredientAmount);
	}
}
