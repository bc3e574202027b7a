/*
 * Stores links between pairs of ingredients and lists the ingredients linked to a given one; a
 * link is found by the ids of both its ingredients.
 */
package net.obdavia.taco.dao;

import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

public interface IngredientSimilarityDao {

	public List<Ingredient> findSimilarIngredients(Ingredient i) throws
			DaoException;
    
    public IngredientSimilarity save(IngredientSimilarity is) throws
			DaoException;

    public List<IngredientSimilarity> findAll() throws
			DaoException;
    
    public void delete(IngredientSimilarity is) throws
			DaoException;

    public IngredientSimilarity findById(long ing1_id, long ing2_id) throws
			DaoException;
}
