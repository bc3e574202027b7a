/*
 * Forwards ingredient and similarity operations straight to two DAOs taken from the Spring
 * context, so every change is written to storage at once. When similarities are loaded, the
 * ingredient on each side is replaced by the one read by its id. Adding a similarity saves both
 * ingredients first and links the returned objects.
 */
package net.obdavia.taco.gui.models;

import java.util.List;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.IngredientSimilarityDao;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse DialogIngredientSimilarityModel:<BR>
 * Modell für die Verwaltung der Zutaten: ähnliche Zutaten und ausgeschlossene Zutaten.
 * Alle Änderungen werden sofort gespeichert.
 */
public class DialogIngredientSimilarityModel {

	private IngredientDao ingredientDao;
	private IngredientSimilarityDao similarityDao;

	public DialogIngredientSimilarityModel(AbstractApplicationContext appContext) {
		// getBean fails if no bean has this name, and the cast fails if the bean is of another
		// type.
		ingredientDao = (IngredientDao) appContext.getBean("ingDao");
		similarityDao = (IngredientSimilarityDao) appContext.getBean("simiDao");
	}

	public List<Ingredient> getIngredients() throws DaoException {
		return ingredientDao.findAll();
	}

	/**
	 * Liefert alle Ähnlichkeiten, mit den Namen ihrer Zutaten
	 */
	public List<IngredientSimilarity> getSimilarities() throws DaoException {
		List<IngredientSimilarity> similarities = similarityDao.findAll();
		// Two findById calls per similarity, for example 20 lookups for 10 similarities.
		for (IngredientSimilarity s : similarities) {
			s.setIngredient1(ingredientDao.findById(s.getIngredient1().getId()));
			s.setIngredient2(ingredientDao.findById(s.getIngredient2().getId()));
		}
		return similarities;
	}

	/**
	 * Speichert eine Ähnlichkeit; eine noch unbekannte Zutat wird dabei angelegt
	 */
	public void addSimilarity(Ingredient ingredient1, Ingredient ingredient2, boolean isSynonym)
			throws DaoException {
		// The order is ingredient1, ingredient2, then the similarity. If a later save throws, the
		// earlier ingredient stays saved, and the similarity refers to the objects returned by
		// save, not to the arguments.
		similarityDao.save(new IngredientSimilarity(ingredientDao.save(ingredient1), ingredientDao.save(ingredient2),
				isSynonym));
	}

	public void removeSimilarity(IngredientSimilarity similarity) throws DaoException {
		similarityDao.delete(similarity);
	}

	public void setExcluded(Ingredient ingredient, boolean excluded) throws DaoException {
		// The flag is set on the caller's object before saving, so it stays changed even if save
		// throws.
		ingredient.setExcluded(excluded);
		ingredientDao.save(ingredient);
	}
}
