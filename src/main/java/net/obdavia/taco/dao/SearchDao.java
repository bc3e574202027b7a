package net.obdavia.taco.dao;

import java.util.Collection;
import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.Recipe;

public interface SearchDao {
	/**
	 * Searches for Recipes with the Ingredients <code>i</code>, which have in name the String n
	 * @param i is a collection of Ingredients
	 * @param n is a String
	 * @param order defines a sort order
	 * @return the matching recipes
	 * @throws DaoException 
	 */
	public List<Recipe> findRecipes( Collection<Ingredient> i , String n, SearchDaoSortOrder order, Integer limit, Integer skip) throws DaoException;
}
