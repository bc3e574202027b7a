/*
 * Central model of the main window. It holds the current state and current recipe and notifies
 * listeners when either changes. Panel models are created lazily, and every edit in the search
 * panel restarts a background search thread. Saving and deleting go to DAOs taken from the Spring
 * context, then update the shared suggestion list and the current recipe.
 */
package net.obdavia.taco.gui.models;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.text.BadLocationException;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.RecipeDao;
import net.obdavia.taco.dao.RecipeImageDao;
import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.gui.MainGuiState;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;
import net.obdavia.taco.webimport.ImportManager;

import org.springframework.context.support.AbstractApplicationContext;

public class MainGUIModel {

	private MainGuiState state = MainGuiState.CHOICE_POSSIBILITIES;

	/**
	 * Listeners run in the order they were added, and each call gets a fresh ActionEvent.
	 */
	private Vector<ActionListener> stateChangedListener = new Vector<ActionListener>();
	private Vector<ActionListener> currentRecipeChangedListener = new Vector<ActionListener>();

	/**
	 * The same list object is handed to PanelRecipeSuggestionsModel, so inserts, replacements and
	 * removals made here show directly in the suggestion panel.
	 */
	private DefaultListModel suggestedRecipes = new DefaultListModel();
	private Recipe currentRecipe;
	private Recipe currentUpdatedRecipe;

	private PanelSearchModel panelSearchModel;
	private PanelRecipeSuggestionsModel panelRecipeSuggestionsModel;
	private PanelRecipeModel panelRecipeModel;
	private PanelFinishModel panelFinishModel;

	private ImportManager importManager;
	private RecipeDao recipeDao;
	private IngredientDao ingredientDao;
	private RecipeImageDao imageDao;
	private AbstractApplicationContext appContext;
	/**
	 * Kept so the next updateSuggestions call can interrupt a search that is still running.
	 */
	private Thread updateSuggestionsThread;

	public MainGUIModel(AbstractApplicationContext appContext) {
		this.state = MainGuiState.CHOICE_POSSIBILITIES;
		this.appContext = appContext;

		recipeDao = (RecipeDao) appContext.getBean("recDao");
		ingredientDao = (IngredientDao) appContext.getBean("ingDao");
		imageDao = (RecipeImageDao) appContext.getBean("imageDao");

		// Must come after appContext is assigned, because updateSuggestions creates the search
		// panel model from it and starts the first search.
		updateSuggestions();
		// Registered in the constructor, so it is notified before any listener added later.
		this.addCurrentRecipeChangedListener(new CurrentRecipeChangedListener(
				this, appContext));
	}

	public void closeConnection() {
		recipeDao.closeConnection();
	}

	public Recipe getCurrentRecipe() {
		return currentRecipe;
	}

	public Recipe getCurrentUpdatedRecipe() {
		return currentUpdatedRecipe;
	}

	public void setCurrentRecipe(Recipe recipe) {

		// Compares by identity, so setting the same object again fires nothing. Use
		// redrawCurrentRecipe to force a refresh.
		if (currentRecipe == recipe)
			return;

		currentRecipe = recipe;
		currentRecipeChanged();
	}

	public void setCurrentUpdatedRecipe(Recipe recipe) {
		currentUpdatedRecipe = recipe;
	}

	public void redrawCurrentRecipe() {
		currentRecipeChanged();
	}

	public void addStateChangedListener(ActionListener listener) {
		stateChangedListener.add(listener);
	}

	private void stateChanged() {
		for (ActionListener l : stateChangedListener) {
			l.actionPerformed(new ActionEvent(this, 0, "StateChanged"));
		}
	}

	public void addCurrentRecipeChangedListener(ActionListener listener) {
		currentRecipeChangedListener.add(listener);
	}

	private void currentRecipeChanged() {
		for (ActionListener l : currentRecipeChangedListener) {
			l.actionPerformed(new ActionEvent(this, 0, "RecipeChanged"));
		}
	}

	/**
	 * newState must not be null, or one of the equals calls on it throws. For example,
	 * RECIPE_FINISH to CHOICE_POSSIBILITIES reruns the search, and any move into
	 * POSSIBILITIES_RECIPE fires recipe-changed first.
	 */
	public void setState(MainGuiState newState) {

		if (state.equals(newState))
			return; // reset the same state -> ignore

		if (state.equals(MainGuiState.RECIPE_FINISH)
				&& newState.equals(MainGuiState.CHOICE_POSSIBILITIES)) {
			updateSuggestions();
		} else if (newState.equals(MainGuiState.POSSIBILITIES_RECIPE)) {
			currentRecipeChanged();
		}

		// The field is updated only after those side effects. Recipe-changed listeners that call
		// getState therefore still see the old state.
		this.state = newState;
		this.stateChanged();
	}

	public DialogAddAndEditRecipeModel getDialogEditRecipeModel()
			throws DaoException {

		// Fills the dialog with the current recipe plus every ingredient and unit read from the
		// DAOs. A DaoException from either lookup reaches the caller.
		DialogAddAndEditRecipeModel model = new DialogAddAndEditRecipeModel(
				getCurrentRecipe(), this.appContext);
		List<Ingredient> availableIngredients = ingredientDao.findAll();

		List<String> availableUnits = recipeDao.findAllUnits();

		model.setAvailableIngredients(availableIngredients);
		model.setAvailableUnits(availableUnits);

		return model;
	}

	public DialogAddAndEditRecipeModel getDialogAddModel() throws DaoException {

		DialogAddAndEditRecipeModel model = new DialogAddAndEditRecipeModel(
				null, appContext);
		List<Ingredient> availableIngredients = ingredientDao.findAll();

		List<String> availableUnits = recipeDao.findAllUnits();

		model.setAvailableIngredients(availableIngredients);
		model.setAvailableUnits(availableUnits);

		return model;
	}

	public DialogIngredientSimilarityModel getDialogIngredientSimilarityModel()
			throws DaoException {
		return new DialogIngredientSimilarityModel(appContext);
	}

	public DialogImportRecipeModel getImportDialogModel() {
		return new DialogImportRecipeModel(appContext);
	}

	public MainGuiState getState() {
		return state;
	}

	public PanelSearchModel getPanelSearchModel() {
		// Created once, so the listeners below are attached only once. Each of them restarts the
		// search, which means typing a single title character triggers a new query.
		if (panelSearchModel == null) {
			panelSearchModel = new PanelSearchModel(appContext);

			panelSearchModel.getIngredientsListModel().addListDataListener(
					new ListDataListener() {
						public void contentsChanged(ListDataEvent e) {
							updateSuggestions();
						}

						public void intervalAdded(ListDataEvent e) {
							updateSuggestions();
						}

						public void intervalRemoved(ListDataEvent e) {
							updateSuggestions();
						}
					});

			panelSearchModel.getTitleDocument().addDocumentListener(
					new DocumentListener() {
						public void changedUpdate(DocumentEvent e) {
							updateSuggestions();
						}

						public void insertUpdate(DocumentEvent e) {
							updateSuggestions();
						}

						public void removeUpdate(DocumentEvent e) {
							updateSuggestions();
						}
					});

			ChangeListener spinnerChangeListener = new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					updateSuggestions();
				}
			};

			panelSearchModel.getMinDurationModel().addChangeListener(
					spinnerChangeListener);
			panelSearchModel.getMaxDurationModel().addChangeListener(
					spinnerChangeListener);

			panelSearchModel.addSortOrderChangedListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					updateSuggestions();
				}
			});
		}

		return panelSearchModel;
	}

	public PanelRecipeSuggestionsModel getPanelRecipeSuggestionsModel() {
		if (panelRecipeSuggestionsModel == null)
			panelRecipeSuggestionsModel = new PanelRecipeSuggestionsModel(
					suggestedRecipes);

		return panelRecipeSuggestionsModel;
	}

	/**
	 * Reads all criteria on the calling thread and hands the background thread a fixed set of
	 * values, except the ingredient list model, which is passed as is.
	 */
	public void updateSuggestions() {

		PanelSearchModel p = getPanelSearchModel();
		CollectionListModel<Ingredient> ingredients = p
				.getIngredientsListModel();
		String title;

		try {
			title = p.getTitleDocument().getText(0,
					p.getTitleDocument().getLength());
		} catch (BadLocationException ble) {
			// If the title cannot be read, a null title goes to the search.
			title = null;
		}

		// When the duration filter is off, both bounds are passed as null rather than the spinner
		// values.
		Integer minDuration = (p.getConsiderDuration()) ? (Integer) p
				.getMinDurationModel().getValue() : null;
		Integer maxDuration = (p.getConsiderDuration()) ? (Integer) p
				.getMaxDurationModel().getValue() : null;
		SearchDaoSortOrder sortOrder = p.getSortOrder();

		// A running search is interrupted and awaited for at most 500 ms. The new thread then
		// starts whether or not the old one has ended.
		if (updateSuggestionsThread != null && updateSuggestionsThread.isAlive()) {
			updateSuggestionsThread.interrupt();
			try {
				updateSuggestionsThread.join(500);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
		}
		
		updateSuggestionsThread = new UpdateSuggestionsThread(
				appContext, this, ingredients, title, sortOrder, minDuration,
				maxDuration);
		updateSuggestionsThread.start();
	}

	public PanelRecipeModel getPanelRecipeModel() {
		if (panelRecipeModel == null)
			panelRecipeModel = new PanelRecipeModel(appContext);

		return panelRecipeModel;
	}

	public PanelFinishModel getPanelFinishModel() {
		if (panelFinishModel == null)
			panelFinishModel = new PanelFinishModel(appContext);

		return panelFinishModel;
	}

	public void saveRecipe(Recipe recipe, boolean insert) throws DaoException {
		recipeDao.save(recipe);

		if (recipe.getImage() != null)
			imageDao.save(recipe.getImage());

		// The row is looked up for the previous current recipe before it is replaced.
		int row = suggestedRecipes.indexOf(currentRecipe);
		// With insert, the recipe goes to the top of the list. Otherwise it replaces the old
		// recipe's row, and if that recipe is not listed the list stays unchanged.
		if (insert)
			suggestedRecipes.insertElementAt(recipe, 0);
		else if (row != -1)
			suggestedRecipes.setElementAt(recipe, row);

		// Assigned directly instead of through setCurrentRecipe, so the identity check is skipped
		// and the redraw always fires.
		currentRecipe = recipe;
		redrawCurrentRecipe();
	}

	public void deleteRecipe() throws DaoException {
		recipeDao.delete(getCurrentRecipe());

		// Images are looked up by the recipe after the recipe itself has been deleted.
		for (RecipeImage i : imageDao.findByRecipe(getCurrentRecipe())) {
			imageDao.delete(i);
		}

		if (suggestedRecipes.contains(getCurrentRecipe()))
			suggestedRecipes.removeElement(getCurrentRecipe());
		// Fires recipe-changed listeners unless the current recipe was already null.
		setCurrentRecipe(null);
		setCurrentUpdatedRecipe(null);
	}

	public void deleteAllRecipes() throws DaoException {
		recipeDao.deleteAll();
		imageDao.deleteDir();
		suggestedRecipes.removeAllElements();
		// The list is cleared first, then a fresh search is started.
		updateSuggestions();
	}

	public void showpdfHelp() throws IOException {
		// The relative path resolves against the process working directory.
		Desktop.getDesktop().open(new File("res/manual.pdf"));
	}

	public int countRecipes() {
		try {
			return recipeDao.countRecipes();
		} catch (DaoException e) {
			e.printStackTrace();
		}
		// -1 signals that counting failed; the trace has already been printed.
		return -1;
	}

}
