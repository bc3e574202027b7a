/*
 * Saves recipe ratings through the rating DAO and refreshes the rated recipe's average. It also
 * supplies shopping-list dialog models.
 */
package net.obdavia.taco.gui.models;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.RecipeRatingDao;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

import org.springframework.context.support.AbstractApplicationContext;

public class PanelFinishModel {

	private RecipeRatingDao ratingDao;
	private AbstractApplicationContext appContext;
	private Recipe recipe;

	public PanelFinishModel(AbstractApplicationContext appContext) {
		this.ratingDao = (RecipeRatingDao) appContext.getBean("ratingDao");
		this.appContext = appContext;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}
	
	public void saveRating(RecipeRating rating) throws DaoException {
		// Ratings outside 1 to 5 are dropped silently. For example, 0 or 6 returns without saving,
		// while 5 is saved.
		if (rating.getRating() <= 0 || rating.getRating() > 5)
			return;

		this.ratingDao.save(rating);

		Recipe r = rating.getRecipe();
		// The average is read back after the save, so it includes the new rating. It is set on the
		// rating's own recipe, not on this model's recipe field.
		r.setAverageRating(ratingDao.getAverageRating(r));
	}

	public DialogShoppingListModel getShoppingListModel() {
		return new DialogShoppingListModel(appContext);
	}
}
