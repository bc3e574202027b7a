/*
 * Works the main window's model against the Spring test database: search, duration, substitutions,
 * portions, rating, and creating, editing, cancelling and deleting recipes. Suggestions are
 * recomputed on UpdateSuggestionsThread threads and then handed to the Swing event thread. Every
 * check of the list therefore goes through suggestions(), which waits for both. Each test is
 * rolled back, and two recipes are stored fresh before each one.
 */
package net.obdavia.taco.gui.models;

import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.SwingUtilities;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.IngredientSimilarityDao;
import net.obdavia.taco.dao.RecipeDao;
import net.obdavia.taco.dao.RecipeImageDao;
import net.obdavia.taco.dao.RecipeRatingDao;
import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.gui.MainGuiState;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.IngredientSimilarity;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;
import net.obdavia.taco.model.RecipeRating;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.springframework.transaction.annotation.Transactional;

/**
 * The main window's jobs through MainGUIModel and the models it hands out.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "/beans-test.xml" })
@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback = true)
@Transactional
public class MainGUIModelTests {
	@Autowired
	private ApplicationContext context;
	@Autowired
	private RecipeDao recipeDao;
	@Autowired
	private IngredientDao ingredientDao;
	@Autowired
	private IngredientSimilarityDao similarityDao;
	@Autowired
	private RecipeRatingDao ratingDao;
	@Autowired
	private RecipeImageDao imageDao;

	private MainGUIModel model;
	private Recipe pancakes, bread;

	@Before
	public void setup() throws Exception {
		// Pfannkuchen serves 2 with 250 g Mehl and 1 to 2 EL Öl; Butterbrot serves 1 with 50 g
		// Butter and 2 Scheiben Brot; both take 10 minutes.
		pancakes = save("Pfannkuchen", 2, new IngredientAmount(new Ingredient("Mehl"), 250, "g"),
				new IngredientAmount(new Ingredient("Öl"), 1, "EL", 2, ""));
		bread = save("Butterbrot", 1, new IngredientAmount(new Ingredient("Butter"), 50, "g"),
				new IngredientAmount(new Ingredient("Brot"), 2, "Scheiben"));
		// Building the model starts a suggestion update, and waiting for it here keeps it from
		// landing in the middle of a test.
		model = new MainGUIModel((AbstractApplicationContext) context);
		suggestions();
	}

	private Recipe save(String title, int portions, IngredientAmount... ingredients) throws DaoException {
		return recipeDao.save(new Recipe(title, "", 10, portions, "", new Vector<IngredientAmount>(Arrays
				.asList(ingredients))));
	}

	/** the suggestions once every update has run */
	private DefaultListModel suggestions() throws Exception {
		// Joins each UpdateSuggestionsThread alive at this moment; a thread that has already
		// finished is not listed and needs no wait.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof UpdateSuggestionsThread)
				t.join();
		// the finished list is handed to the Swing event thread
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return model.getPanelRecipeSuggestionsModel().getSuggestedRecipesListModel();
	}

	@Test
	public void search_refreshesSuggestions() throws Exception {
		// A single 5-star rating puts Butterbrot ahead under MostRated, since Pfannkuchen has no
		// rating.
		ratingDao.save(new RecipeRating(bread, 5, "", new Timestamp(1000)));
		model.getPanelSearchModel().setSortOrder(SearchDaoSortOrder.MostRated);
		Assert.assertEquals("[Butterbrot, Pfannkuchen]", suggestions().toString());

		model.getPanelSearchModel().addIngredient("Mehl");
		// Searching for Mehl leaves only the recipe that contains it; deleting that search entry
		// at index 0 brings both recipes back.
		Assert.assertEquals("[Pfannkuchen]", suggestions().toString());

		model.getPanelSearchModel().deleteIngredient(0);
		Assert.assertEquals(2, suggestions().size());
	}

	@Test
	public void considerDuration_refreshesTheSuggestionsBothWays() throws Exception {
		ratingDao.save(new RecipeRating(bread, 5, "", new Timestamp(1000)));
		bread.setDuration(60);
		recipeDao.save(bread);
		PanelSearchModel search = model.getPanelSearchModel();
		// With a 10-minute limit, Pfannkuchen (10) fits and Butterbrot (60) doesn't, but the limit
		// has no effect until considerDuration is on.
		search.getMaxDurationModel().setValue(10);
		Assert.assertEquals("[Butterbrot, Pfannkuchen]", suggestions().toString());

		search.setConsiderDuration(true);
		// With duration considered, Butterbrot is ranked after Pfannkuchen but still listed;
		// switching it off restores the rating order.
		Assert.assertEquals("[Pfannkuchen, Butterbrot]", suggestions().toString());
		search.setConsiderDuration(false);
		Assert.assertEquals("[Butterbrot, Pfannkuchen]", suggestions().toString());
	}

	@Test
	public void choosingASuggestion_showsThatSuggestion() throws Exception {
		similarityDao.save(new IngredientSimilarity(bread.getIngredients().get(0).getIngredient(), ingredientDao
				.save(new Ingredient("Margarine")), false));
		// The recipe is taken from the suggestion list, located by equals, so the model receives
		// the list's own object.
		model.setCurrentRecipe((Recipe) suggestions().get(suggestions().indexOf(bread)));

		model.getPanelSearchModel().addIngredient("Margarine");
		model.setCurrentRecipe((Recipe) suggestions().get(0));
		// After the search for Margarine, the copy of the newly chosen suggestion shows Margarine
		// in Butter's place, not the earlier choice.
		Assert.assertEquals("Margarine", model.getCurrentUpdatedRecipe().getIngredients().get(0).getIngredient()
				.getName());
	}

	@Test
	public void similarIngredient_standsInForTheRecipesOne() throws Exception {
		Ingredient butter = bread.getIngredients().get(0).getIngredient();
		similarityDao.save(new IngredientSimilarity(butter, ingredientDao.save(new Ingredient("Margarine")), false));

		model.getPanelSearchModel().addIngredient("Margarine");
		Recipe suggested = (Recipe) suggestions().get(0);

		// The suggestion equals the stored Butterbrot, yet its first amount names Margarine and
		// keeps the Butter it stands in for in getReplaces().
		Assert.assertEquals(bread, suggested);
		IngredientAmount margarine = suggested.getIngredients().get(0);
		Assert.assertEquals("Margarine", margarine.getIngredient().getName());
		Assert.assertEquals(butter, margarine.getReplaces().getIngredient());
	}

	@Test
	public void portions_scaleTheCopyThatExportAndShoppingListUse() throws Exception {
		model.setCurrentRecipe(pancakes);
		// Going from 2 to 4 portions doubles every amount: Mehl goes from 250 to 500 g, Öl from 1
		// to 2, and Öl's second amount from 2 to 4.
		model.getPanelRecipeModel().updatePortions(4);

		Recipe shown = model.getCurrentUpdatedRecipe();
		// The recipe panel and the finish panel share one copy, the one set as the current updated
		// recipe.
		Assert.assertSame(shown, model.getPanelFinishModel().getRecipe());
		Assert.assertEquals(4, shown.getPortions());
		Assert.assertEquals(500, shown.getIngredients().get(0).getAmount(), 0);
		Assert.assertEquals(2, shown.getIngredients().get(1).getAmount(), 0);
		Assert.assertEquals(4, shown.getIngredients().get(1).getSecondamount(), 0);
		// The stored pancakes keep 250 g, so the copy does not share its amounts with the
		// original.
		Assert.assertEquals(250, pancakes.getIngredients().get(0).getAmount(), 0);
	}

	@Test
	public void cookAndRate_storesTheRatingOnlyWithAStar() throws Exception {
		model.setCurrentRecipe(pancakes);
		PanelFinishModel finish = model.getPanelFinishModel();
		// A rating with 0 stars is not stored; only the 4-star one counts, giving an average of 4.
		finish.saveRating(new RecipeRating(finish.getRecipe(), 0, "ohne Stern", new Timestamp(1000)));
		finish.saveRating(new RecipeRating(finish.getRecipe(), 4, "lecker", new Timestamp(2000)));

		Assert.assertEquals(1, ratingDao.findByRecipe(pancakes).size());
		Assert.assertEquals(4, finish.getRecipe().getAverageRating(), 0);
		// Going back to the recipe view exposes the newest rating, checked by its comment.
		model.setState(MainGuiState.POSSIBILITIES_RECIPE);
		Assert.assertEquals("lecker", model.getPanelRecipeModel().getLatestRating().getComment());
	}

	@Test
	public void createRecipe_isSavedAndSuggestedFirst() throws Exception {
		DialogAddAndEditRecipeModel dialogModel = model.getDialogAddModel();
		DialogAddIngredientAmountModel amountModel = dialogModel.getAddIngredientAmountModel();
		// "butter" in lower case finds the stored Butter among the available ingredients, so the
		// new amount carries its Id.
		amountModel.setValues("butter", 20, "g", 0, "");
		Assert.assertEquals(bread.getIngredients().get(0).getIngredient().getId(),
				amountModel.getIngredientAmount().getIngredient().getId());

		Recipe toast = new Recipe();
		toast.setTitle("Toast");
		toast.getIngredients().add(amountModel.getIngredientAmount());
		dialogModel.setRecipe(toast);
		// true saves a new recipe; the edit tests below pass false.
		model.saveRecipe(dialogModel.getRecipe(), true);

		// The new recipe is expected first among the suggestions, with its single ingredient
		// stored.
		Assert.assertEquals("Toast", suggestions().get(0).toString());
		Assert.assertEquals(1, recipeDao.findIngredients(toast).size());
	}

	@Test
	public void editRecipe_changesTheAmountInPlace() throws Exception {
		model.setCurrentRecipe(bread);
		DialogAddAndEditRecipeModel dialogModel = model.getDialogEditRecipeModel();
		// The edit dialog's recipe is a separate object, and its amount is changed in place
		// through the edit model.
		IngredientAmount butter = dialogModel.getRecipe().getIngredients().get(0);
		dialogModel.getEditIngredientAmountModel(butter).setValues("Butter", 80, "g", 0, "weich");
		model.saveRecipe(dialogModel.getRecipe(), false);
		// After saving, the suggestion list holds the dialog's very recipe object at Butterbrot's
		// position.
		Assert.assertSame(dialogModel.getRecipe(), suggestions().get(suggestions().indexOf(bread)));

		IngredientAmount stored = recipeDao.findIngredients(bread).get(0);
		Assert.assertEquals(80, stored.getAmount(), 0);
		Assert.assertEquals("weich", stored.getComment());
	}

	@Test
	public void editRecipe_cancelled_leavesTheRecipeAndTheDatabaseAsTheyWere() throws Exception {
		model.setCurrentRecipe(bread);
		DialogAddAndEditRecipeModel dialogModel = model.getDialogEditRecipeModel();
		List<IngredientAmount> edited = dialogModel.getRecipe().getIngredients();
		// These changes go only to the dialog's copy: the amount becomes 999 and the second
		// ingredient is removed.
		dialogModel.getEditIngredientAmountModel(edited.get(0)).setValues("Butter", 999, "g", 0, "");
		edited.remove(1);
		// "Abbrechen": nothing is saved

		for (Recipe r : Arrays.asList(bread, model.getCurrentUpdatedRecipe())) {
			// Neither the stored Butterbrot object, the current updated copy nor the database sees
			// those changes while saveRecipe is not called.
			Assert.assertEquals(2, r.getIngredients().size());
			Assert.assertEquals(50, r.getIngredients().get(0).getAmount(), 0);
		}
		Assert.assertEquals(2, recipeDao.findIngredients(bread).size());
		Assert.assertEquals(50, recipeDao.findIngredients(bread).get(0).getAmount(), 0);
	}

	@Test
	public void deleteRecipe_takesItsPicturesAlong_andDeleteAllEmptiesTheCookbook() throws Exception {
		RecipeImage image = new RecipeImage();
		image.setImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));
		image.setRecipe(bread);
		bread.setImage(image);
		// Saving with the picture attached stores one image row for Butterbrot.
		model.saveRecipe(bread, false);
		Assert.assertEquals(1, imageDao.findByRecipe(bread).size());

		// deleteRecipe takes no recipe; the assertions expect it to remove Butterbrot, the recipe
		// saved just before, together with its images.
		model.deleteRecipe();
		Assert.assertNull(recipeDao.findById(bread.getId()));
		Assert.assertTrue(imageDao.findByRecipe(bread).isEmpty());

		// deleteAllRecipes is expected to leave no recipe in the database and an empty suggestion
		// list.
		model.deleteAllRecipes();
		Assert.assertEquals(0, (int) recipeDao.countRecipes());
		Assert.assertEquals(0, suggestions().size());
	}
}
