/*
 * Recipe persistence on top of the generic CRUD contract, adding a recipe's ingredient amounts,
 * all units, a recipe count, bulk delete and data-source and connection handling.
 */
package net.obdavia.taco.dao;

import java.util.List;

import javax.sql.DataSource;

import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

/**
 * Interface for object management of Recipe objects.
 * 
 */
public interface RecipeDao extends GenericDao<Recipe, Integer> {

	public List<IngredientAmount> findIngredients(Recipe r) throws DaoException;

	public void setDataSource(DataSource dataSource);

	public void deleteAll() throws DaoException;

	public List<String> findAllUnits() throws DaoException;

	public void closeConnection();

	public Integer countRecipes() throws DaoException;
}
