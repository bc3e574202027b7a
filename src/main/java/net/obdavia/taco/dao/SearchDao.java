package net.obdavia.taco.dao;

import java.util.Collection;
import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.Recipe;

/**
 * Searches recipes by ingredients, a title fragment and a duration range, sorted by the given
 * order.
 */
public interface SearchDao {
	/**
	 * Searches for Recipes with the Ingredients <code>ingredients</code>, which have in name the String title
	 * @param ingredients is a collection of Ingredients
	 * @param title is a String
	 * @param order defines a sort order
	 * @return the matching recipes
	 * @throws DaoException 
	 */
	public List<Recipe> findRecipes( Collection<Ingredient> ingredients , String title, SearchDaoSortOrder order, Integer minDuration, Integer maxDuration) throws DaoException;
}
