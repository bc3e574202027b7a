/*
 * Holds the recipe shown in the recipe panel together with its latest rating. Each time the recipe
 * is replaced, every registered listener receives the old and the new recipe.
 */
package net.obdavia.taco.gui.models;

import java.util.Vector;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.RecipeRatingDao;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

import org.springframework.context.support.AbstractApplicationContext;

public class PanelRecipeModel {

	private Recipe recipe;
	private RecipeRating latestRating;
	private Vector<ValueChangedListener<Recipe>> recipeChanged = new Vector<ValueChangedListener<Recipe>>();
	private RecipeRatingDao ratingDao;

	private AbstractApplicationContext appContext;

	public PanelRecipeModel(AbstractApplicationContext appContext) {
		this.appContext = appContext;
		this.ratingDao = (RecipeRatingDao) appContext.getBean("ratingDao");
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public RecipeRating getLatestRating() {
		return latestRating;
	}

	/**
	 * The rating is reloaded and the event fires on every call, even when the same recipe is set
	 * again.
	 */
	public void setRecipe(Recipe r) {
		Recipe oldRecipe = this.recipe;
		this.recipe = r;

		try {
			latestRating = ratingDao.getLatestRating(recipe);
		} catch (DaoException daoe) {
			daoe.printStackTrace();
			latestRating = null;
		}

		fireRecipeChanged(oldRecipe);
	}

	/**
	 * RecipeCreator returns a recipe scaled to the new portion count, which replaces the held one.
	 * Listeners receive the unscaled recipe as the old value, and the latest rating is not
	 * reloaded.
	 */
	public void updatePortions(int portions) {
		RecipeCreator recipeCreator = new RecipeCreator(appContext);

		Recipe oldRecipe = recipe;
		this.recipe = recipeCreator.updatePortions(recipe, portions);
		fireRecipeChanged(oldRecipe);
	}

	public void addRecipeChangedListener(ValueChangedListener<Recipe> l) {
		recipeChanged.add(l);
	}

	/**
	 * Each listener gets its own event carrying the recipe held at the time it fires.
	 */
	private void fireRecipeChanged(Recipe oldRecipe) {
		for (ValueChangedListener<Recipe> l : recipeChanged)
			l.valueChanged(new ValueChangedEvent<Recipe>(this, oldRecipe,
					recipe));
	}

}
