/*
 * Declares persistence for recipe ratings without the generic DAO base: a rating is looked up by a
 * recipe id together with a date, and per-recipe queries give its ratings, their average and the
 * latest one, plus a best-rated recipe list whose length the caller sets.
 */
package net.obdavia.taco.dao;

import java.util.Date;
import java.util.List;

import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

public interface RecipeRatingDao {
	RecipeRating save(RecipeRating r) throws DaoException;
	List<RecipeRating> findAll() throws DaoException;
	void delete(RecipeRating r) throws DaoException;
	RecipeRating findById(long recipeId, Date date) throws DaoException;
	
	List<RecipeRating> findByRecipe(Recipe r) throws DaoException;
	
	double getAverageRating(Recipe r) throws DaoException;
	List<Recipe> getBestRatedRecipes(int numberOfRecipes) throws DaoException;
	RecipeRating getLatestRating(Recipe recipe) throws DaoException;
}
