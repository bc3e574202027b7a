/*
 * Holds the recipe that a create-or-edit dialog works on, plus an undo stack. The constructor
 * gives an edited recipe its own ingredient amounts. The lists of available ingredients and units
 * are handed by reference to each child model for adding or editing an amount. Every push or pop
 * of the undo stack notifies the registered listeners.
 */
package net.obdavia.taco.gui.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Stack;
import java.util.Vector;

import net.obdavia.taco.gui.models.undo.UndoAction;
import net.obdavia.taco.gui.models.undo.UndoableModel;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse DialogAddAndEditRecipeModel:<BR>
 * Modell für den Dialog zum Erstellen und Bearbeiten eines Rezepts, mit Rückgängig-Funktion
 */
public class DialogAddAndEditRecipeModel implements UndoableModel {

	/** das bearbeitete Rezept (null für ein neues Rezept) */
	private Recipe recipe;
	/**
	 * Both lists stay empty Vectors until the setters are called. Child models get the list
	 * objects themselves, not copies.
	 */
	private List<Ingredient> availableIngredients = new Vector<Ingredient>();
	private List<String> availableUnits = new Vector<String>();
	/**
	 * Last in, first out: the most recently added action is undone first.
	 */
	private Stack<UndoAction> undoActions = new Stack<UndoAction>();
	private List<ActionListener> undoEventsChangedListener = new Vector<ActionListener>();

	public DialogAddAndEditRecipeModel(Recipe recipe, AbstractApplicationContext appContext) {
		if (recipe != null) {
			// eine eigene Kopie, auch der Zutatenmengen: "Abbrechen" lässt das Rezept unverändert
			recipe = (Recipe) recipe.clone();
			// ListIterator.set swaps each element in place and keeps the order of the ingredients,
			// which a for-each loop could not do.
			for (ListIterator<IngredientAmount> it = recipe.getIngredients().listIterator(); it.hasNext();) {
				IngredientAmount ia = it.next();
				IngredientAmount copy = new IngredientAmount(ia.getIngredient(), ia.getAmount(), ia.getUnit(),
						ia.getSecondamount(), ia.getComment());
				// The constructor takes no replaces argument, so it is copied separately;
				// otherwise the copy would keep the constructor's default.
				copy.setReplaces(ia.getReplaces());
				it.set(copy);
			}
		}
		this.recipe = recipe;
	}

	public Recipe getRecipe() {
		return recipe;
	}

	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}

	public void setAvailableIngredients(List<Ingredient> availableIngredients) {
		this.availableIngredients = availableIngredients;
	}

	public void setAvailableUnits(List<String> availableUnits) {
		this.availableUnits = availableUnits;
	}

	/**
	 * Passing null makes the child's setValues create a new IngredientAmount; each call returns a
	 * fresh model.
	 */
	public DialogAddIngredientAmountModel getAddIngredientAmountModel() {
		return new DialogAddIngredientAmountModel(availableIngredients, availableUnits, null);
	}

	/**
	 * The child's setValues changes this given instance in place through its setters.
	 */
	public DialogAddIngredientAmountModel getEditIngredientAmountModel(IngredientAmount ingredientAmount) {
		return new DialogAddIngredientAmountModel(availableIngredients, availableUnits, ingredientAmount);
	}

	public void addUndoAction(UndoAction undoAction) {
		undoActions.push(undoAction);
		fireUndoEventsChanged();
	}

	/**
	 * An empty stack is a no-op and fires no event.
	 */
	public void undoAction() {
		if (undoActions.isEmpty())
			return;
		// The action is popped before undo runs, so it leaves the stack even if undo throws.
		undoActions.pop().undo();
		fireUndoEventsChanged();
	}

	public boolean hasUndoEvents() {
		return !undoActions.isEmpty();
	}

	public void addUndoEventsChangedListener(ActionListener listener) {
		undoEventsChangedListener.add(listener);
	}

	private void fireUndoEventsChanged() {
		// Each listener gets its own event, with this model as source, id 0 and command
		// "UndoEventsChanged".
		for (ActionListener l : undoEventsChangedListener)
			l.actionPerformed(new ActionEvent(this, 0, "UndoEventsChanged"));
	}
}
