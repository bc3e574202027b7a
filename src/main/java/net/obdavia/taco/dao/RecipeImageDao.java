/*
 * Adds two recipe-image operations to the generic DAO contract: listing one recipe's images, and
 * deleteDir, which the image tests call after every case.
 */
package net.obdavia.taco.dao;

import java.util.List;

import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;

public interface RecipeImageDao extends GenericDao<RecipeImage, Long>{

	List<RecipeImage> findByRecipe(Recipe recipe) throws DaoException;

	boolean deleteDir() throws DaoException;
	
	
}
