/*
 * Tests two behaviours of Recipe. Setting the instructions must notify each registered
 * data-changed listener with a command that names the field. Two recipes with the same id must
 * also match in a HashSet even when their other fields differ.
 */
package net.obdavia.taco.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.Assert;
import org.junit.Test;

/**
 * The recipe as the views hold it: change events and lookups of an equal recipe.
 */
public class RecipeTest {

	@Test
	public void changedInstructions_reachTheDataChangedListeners() {
		// A synchronized list that keeps commands in arrival order, so its toString shows the
		// exact sequence of events.
		final List<String> changes = new Vector<String>();
		Recipe recipe = new Recipe("Pfannkuchen", "Teig rühren.", 30, 2, "", new Vector<IngredientAmount>());
		recipe.addDataChangedListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changes.add(e.getActionCommand());
			}
		});
		recipe.setInstructions("Teig rühren und backen.");
		// Matching "[Instructions]" exactly proves one event fired, not zero or several.
		Assert.assertEquals("[Instructions]", changes.toString());
	}

	@Test
	public void equalRecipe_isFoundInAHashSet() {
		Set<Recipe> cooked = new HashSet<Recipe>();
		cooked.add(new Recipe(7L, "Pfannkuchen", "Teig rühren.", 30, 2, ""));
		// The stored recipe has instructions "Teig rühren." and 2 portions, while the probe has
		// different instructions and 4 portions, so equals and hashCode must both ignore those
		// fields.
		Assert.assertTrue(cooked.contains(new Recipe(7L, "Pfannkuchen", "Teig rühren und backen.", 30, 4, "")));
	}
}
