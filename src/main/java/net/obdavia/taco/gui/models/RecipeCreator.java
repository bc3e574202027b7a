package net.obdavia.taco.gui.models;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientSimilarityDao;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.IngredientSimilarity;
import net.obdavia.taco.model.Recipe;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse RecipeCreator:<BR>
 * Erstellt, basierend auf Rezepten, neue Rezepte
 */
public class RecipeCreator {
    
    /** Referenz auf IngredientSimilarityDao */
    private IngredientSimilarityDao similarityDao;

    /**
     * Konstruktor
     * @param appContext Referenz auf Anwendung
     */
    public RecipeCreator(AbstractApplicationContext appContext) {
        // Requires a bean named "simiDao" of type IngredientSimilarityDao in the context.
        similarityDao = (IngredientSimilarityDao)appContext.getBean("simiDao");
    }
    
    /**
     * Liefert ein Rezept, das, soweit möglich, alle Zutaten des Ursprungsrezepts enthält, oder äquivalente Zutaten
     * @param recipe Originalrezept
     * @param availableIngredients aktuell verfügbare Zutaten
     * @param similarities Liste der Zutat-Ähnlichkeiten (wird nicht ausgewertet)
     * @return neues Rezept
     * @throws DaoException bei Fehlern beim Laden ähnlicher Zutaten
     */
    public Recipe createRecipeWithAvailableIngredients(Recipe recipe, Collection<Ingredient> availableIngredients, List<IngredientSimilarity> similarities) throws DaoException {
        // The result keeps the source's ingredient count and order. Each entry is either the
        // original or one substitute.
        List<IngredientAmount> newIngredients = new Vector<IngredientAmount>();
        for (IngredientAmount ia : recipe.getIngredients()) {
            if (availableIngredients.contains(ia.getIngredient())) {
                newIngredients.add(ia);
            } else {
                Ingredient newIngredient = findAlternativeIngredient(ia.getIngredient(), availableIngredients);
                if (newIngredient != null) {
                    // The substitute keeps amount and unit but not the second amount or comment.
                    // setReplaces links it to the entry it stands for.
                    IngredientAmount newIA = new IngredientAmount(newIngredient, ia.getAmount(), ia.getUnit());
                    newIA.setReplaces(ia);
                    newIngredients.add(newIA);
                } else {
                    newIngredients.add(ia);
                }
            }
        }
        
        // The new list is set on the clone, so the ingredient list of the passed recipe is left as
        // it was.
        Recipe clone = (Recipe)recipe.clone();
        clone.setIngredients(newIngredients);
        
        return clone;
    }

    /**
     * Aktualisiert ein Rezept für eine neue Anzahl von Portionen
     * @param recipe Ursprungsrezept
     * @param portions neue Anzahl von Portionen
     * @return aktualisiertes Rezept
     */
    public Recipe updatePortions(Recipe recipe, int portions) {
        // The cast avoids integer division. For example, 4 portions scaled to 6 gives a factor of
        // 1.5, so 200 g becomes 300 g; integer division would give 1.
        double factor = (double)portions / recipe.getPortions();
        List<IngredientAmount> newIngredients = new Vector<IngredientAmount>();
        for (IngredientAmount ia : recipe.getIngredients()) {
            IngredientAmount newIa = new IngredientAmount(ia.getIngredient(), ia.getAmount() * factor, ia.getUnit(), ia.getSecondamount() * factor, ia.getComment());
            // The replacement link carries over, so scaled substitutes still point at the entry
            // they replaced.
            newIa.setReplaces(ia.getReplaces());
            newIngredients.add(newIa);
        }
        
        // The passed recipe itself is changed and returned, not a copy.
        recipe.setIngredients(newIngredients);
        recipe.setPortions(portions);

        return recipe;
    }

    /**
     * Findet heraus, ob für eine fehlende Zutat eine verfügbare Alternative existiert
     * @param ingredient fehlende Zutat
     * @param availableIngredients aktuell verfügbare Zutaten
     * @return äquivalente Zutat, falls vorhanden, ansonsten null
     * @throws DaoException bei Fehlern beim Laden ähnlicher Zutaten
     */
    private Ingredient findAlternativeIngredient(Ingredient ingredient, Collection<Ingredient> availableIngredients) throws DaoException {
        List<Ingredient> alternativeIngredients = similarityDao.findSimilarIngredients(ingredient);
        // The first similar ingredient that is available wins, in the order the DAO returns them.
        for (Ingredient i : alternativeIngredients) {
            if (availableIngredients.contains(i)) {
                return i;
            }
        }
        
        return null;
    }
}
