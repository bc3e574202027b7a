package net.obdavia.taco.gui.models;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientSimilarityDao;
import net.obdavia.taco.dao.RecipeDao;
import net.obdavia.taco.dao.RecipeImageDao;
import net.obdavia.taco.dao.RecipeRatingDao;
import net.obdavia.taco.dao.SearchDao;
import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse UpdateSuggestionsThread:<BR>
 * Thread für die Aktualisierung der Rezeptvorschläge  
 */
public class UpdateSuggestionsThread extends Thread {
    
    /** Referenz auf SearchDao */
    private SearchDao searchDao;

    /** Referenz auf RecipeRatingDao */
    private RecipeRatingDao ratingDao;

    /** Referenz auf RecipeDao */
    private RecipeDao recipeDao;

    /** Referenz auf IngredientSimilarityDao */
    private IngredientSimilarityDao similarityDao;

    /** Referenz auf RecipeImageDao */
    private RecipeImageDao imageDao;

    /** RecipeCreator */
    private RecipeCreator recipeCreator;

    /** MainGUI MODEL */
    private MainGUIModel model;

    /** Zutaten */
    private Collection<Ingredient> ingredients;

    /** Titel */
    private String title;

    /** Sortierordnung */
    private SearchDaoSortOrder sortOrder;

    /** minimale Zubereitungsdauer */
    private Integer minDuration; 

    /** maximale Zubereitungsdauer */
    private Integer maxDuration;

    /**
     * Konstruktor 
     * @param appContext Referenz auf Anwendung
     * @param model MainGUI-MODEL
     * @param ingredients Zutaten
     * @param title Titel
     * @param sortOrder Sortierordnung
     * @param minDuration minimale Zubereitungsdauer
     * @param maxDuration maximale Zubereitungsdauer
     */
    public UpdateSuggestionsThread(AbstractApplicationContext appContext, MainGUIModel model, Collection<Ingredient> ingredients, String title, SearchDaoSortOrder sortOrder, Integer minDuration, Integer maxDuration) {
        // All beans are fetched when the thread is constructed, so a missing bean fails before the
        // thread is started.
        this.searchDao      = (SearchDao)appContext.getBean("searchDao");
        this.ratingDao      = (RecipeRatingDao)appContext.getBean("ratingDao");
        this.recipeDao      = (RecipeDao)appContext.getBean("recDao");
        this.similarityDao  = (IngredientSimilarityDao)appContext.getBean("simiDao");
        this.imageDao       = (RecipeImageDao)appContext.getBean("imageDao");
        this.recipeCreator  = new RecipeCreator(appContext);
        
        this.model          = model;
        this.ingredients    = ingredients;
        this.title          = title;
        this.sortOrder      = sortOrder;
        this.minDuration    = minDuration;
        this.maxDuration    = maxDuration;
    }
    
    @Override
    public void run() {
        super.run();
        runUpdateSuggestions(ingredients, title, sortOrder, minDuration, maxDuration);
    }

    /**
     * Erzeugt Rezeptvorschläge und fügt sie dem Model hinzu
     * @param ingredients Zutaten
     * @param title Titel
     * @param sortOrder Sortierordnung
     * @param minDuration minimale Zubereitungsdauer
     * @param maxDuration maximale Zubereitungsdauer
     */
    private void runUpdateSuggestions(Collection<Ingredient> ingredients, String title, SearchDaoSortOrder sortOrder, Integer minDuration, Integer maxDuration) {
        try {
            List<Recipe> suggestions = searchDao.findRecipes(ingredients, title, sortOrder, minDuration, maxDuration);
            // Results are collected in a separate list first. The shared list model is only
            // changed later, on the Swing event thread.
            final DefaultListModel l = model.getPanelRecipeSuggestionsModel().getSuggestedRecipesListModel();
            final List<Recipe> newRecipes = new Vector<Recipe>();
            for (Recipe r : suggestions) {
                Recipe newRecipe = replaceIngredients(r);
                setAverageRatings(newRecipe);
                List<RecipeImage> images = imageDao.findByRecipe(newRecipe);
                int numImages = images.size();
                if (numImages > 0) {
                    // When a recipe has several images, the last one in the DAO's order is shown.
                    newRecipe.setImage(images.get(numImages - 1));
                }
                newRecipes.add(newRecipe);

                /* Thread durch Interrupt beenden */
                if (isInterrupted()) {
                    // An interrupted run returns before the swap, so the previous suggestions stay
                    // visible.
                    return;
                }
            }
            /* Liste auf dem Event-Thread von Swing austauschen */
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The old entries are cleared and the new ones added in a single event-thread
                    // task, so the list never holds a mix of old and new results.
                    l.removeAllElements();
                    for (Recipe r : newRecipes) {
                        l.addElement(r);
                    }
                }
            });
        } catch(DaoException dao) {
            // Any DAO error in the search, rating or image lookup aborts the whole run. The list
            // keeps its old content and only a message is shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(null, "Fehler beim Erstellen der Rezept-Vorschläge");
                }
            });
            dao.printStackTrace();
        }

    }

    /**
     * Liefert ein Rezept, das, soweit möglich, alle Zutaten des Ursprungsrezepts enthält, oder äquivalente Zutaten
     * @param r Originalrezept
     * @return neues Rezept
     */
    private Recipe replaceIngredients(Recipe r) {
        Recipe newRecipe;
        try {
            /*
             * Zutaten in das Rezept einfügen... (sind für das Übergebene Objekt noch nicht gesetzt,
             * werden aber für die Neuerstellung des Rezepts benötigt)
             */
            r.setIngredients(recipeDao.findIngredients(r));
            
            // If this fails, the recipe is used unchanged, but it keeps the ingredients loaded
            // above.
            newRecipe = recipeCreator.createRecipeWithAvailableIngredients(r, model.getPanelSearchModel().getIngredientsListModel(), similarityDao.findAll());
        } catch(DaoException daoe) {
            newRecipe = r;
        }
        return newRecipe;
    }

    /**
     * Ermittelt die Durchschnittsbewertung für ein gegebenes Rezept
     * @param r Rezept
     */
    private void setAverageRatings(Recipe r) throws DaoException {
        // The cast drops any fraction, so an average of 3.8 becomes 3.
        r.setAverageRating((int)ratingDao.getAverageRating(r));
    }

}
