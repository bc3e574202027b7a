/*
 * Drives the recipe dialog and its model together: each change made in the dialog is paired with
 * the matching undo action registered on the model. The test then undoes actions and saves. The
 * recipe read back from the model shows what the undos left in the dialog's widgets and list.
 */
package net.obdavia.taco.gui;

import javax.swing.JButton;
import javax.swing.JTextField;

import net.obdavia.taco.gui.models.DialogAddAndEditRecipeModel;
import net.obdavia.taco.gui.models.undo.UndoAddIngredient;
import net.obdavia.taco.gui.models.undo.UndoRemoveIngredient;
import net.obdavia.taco.gui.models.undo.UndoSetText;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.junit.Assert;
import org.junit.Test;

/**
 * Creating a recipe in the dialog, with undo. Needs a display (the README runs the tests under Xvfb).
 */
public class DialogAddAndEditRecipeTest {

	@Test
	public void newRecipe_undoneInReverseOrder_isHandedToTheModel() throws Exception {
		DialogAddAndEditRecipeModel model = new DialogAddAndEditRecipeModel(null, null);
		DialogAddAndEditRecipe dialog = new DialogAddAndEditRecipe(null, true, model);
		JButton undo = Components.find(dialog.getContentPane(), JButton.class, "Rückgängig");
		// With no caption, find returns the first text field in the content pane, and the test
		// uses it as the title field.
		JTextField title = Components.find(dialog.getContentPane(), JTextField.class, null);
		IngredientAmount butter = new IngredientAmount(new Ingredient("Butter"), 50, "g");
		IngredientAmount bread = new IngredientAmount(new Ingredient("Brot"), 2, "Scheiben");

		dialog.addIngredient(butter);
		model.addUndoAction(new UndoAddIngredient(dialog, butter));
		dialog.addIngredient(bread);
		model.addUndoAction(new UndoAddIngredient(dialog, bread));
		dialog.removeIngredient(butter);
		model.addUndoAction(new UndoRemoveIngredient(dialog, butter));
		title.setText("Butterbrot");
		// UndoSetText holds "Brot", the text the field gets back on undo, not the text it had
		// before setText.
		model.addUndoAction(new UndoSetText(title, "Brot"));
		try {
			// "brot" is refused while "Brot" is listed, so the dialog's duplicate check ignores
			// case.
			dialog.addIngredient(new IngredientAmount(new Ingredient("brot"), 1, ""));
			Assert.fail("a second Brot must be refused");
		} catch (DuplicateEntryException expected) {
		}

		// Undone in reverse order: the title goes back to "Brot", Butter comes back, and Brot is
		// removed, leaving only Butter's addition to undo.
		model.undoAction();
		model.undoAction();
		model.undoAction();
		Assert.assertTrue(undo.isEnabled());
		Components.find(dialog.getContentPane(), JButton.class, "Rezept speichern").doClick();

		Recipe recipe = model.getRecipe();
		Assert.assertTrue(dialog.isOK());
		Assert.assertEquals("Brot", recipe.getTitle());
		Assert.assertEquals("[50 g Butter]", recipe.getIngredients().toString());
		// Undoing that last action empties the stack, which disables the button.
		model.undoAction();
		Assert.assertFalse(undo.isEnabled());
	}
}
