/*
 * Spring-run JUnit tests of how saving a recipe stores its ingredient amounts: removing one,
 * adding one later, fractional amounts, and the optional comment and second amount. Each test
 * builds a recipe, saves it, changes its ingredient list, saves again and reads the amounts back
 * through findIngredients. Every test rolls back, so each starts with the same database content.
 */
package net.obdavia.taco.dao;

import java.util.ArrayList;
import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "/beans-test.xml" })
@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback = true)
@Transactional
public class IngredientAmountTests {
	@Autowired
	private RecipeDao recipedao;

	@Before
	public void setup() {
	}

	@SuppressWarnings("unused")
	@Test
	@Transactional
	public void remove_ingredientAmount() throws Exception {

		// Create Ingredients
		Ingredient i1 = new Ingredient("Zutat1");
		Ingredient i2 = new Ingredient("Zutat2");

		// Create IngredientAmounts
		IngredientAmount a1 = new IngredientAmount(i1, 1.0, "a");
		IngredientAmount a2 = new IngredientAmount(i2, 2.0, "b");

		// Create Recipe
		List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
		ingredients.add(a1);
		ingredients.add(a2);

		Recipe r = new Recipe("Rezept", "", 1, 2, "", ingredients);
		// The recipe returned by save is kept and used below, so later saves and lookups work on
		// the stored instance.
		r = recipedao.save(r);

		// Removing the amount from the list and saving again must delete its stored row; leaving
		// it would make the size check below read 2.
		r.getIngredients().remove(a1);
		r = recipedao.save(r);
		List<IngredientAmount> ingAmounts = recipedao.findIngredients(r);

		Assert.assertNotNull(ingAmounts);
		Assert.assertEquals(1, ingAmounts.size());
		// Passes only if IngredientAmount equality holds between the in-memory a2 and the object
		// read back.
		Assert.assertEquals(a2, ingAmounts.get(0));
	}

	@SuppressWarnings("unused")
	@Test
	@Transactional
	public void addIngredientAmount_should_addIngredientAmount()
			throws Exception {

		// Create Ingredients
		Ingredient i1 = new Ingredient("Zutat1");
		Ingredient i2 = new Ingredient("Zutat2");

		// Create IngredientAmounts
		IngredientAmount a1 = new IngredientAmount(i1, 1.0, "a");
		IngredientAmount a2 = new IngredientAmount(i2, 2.0, "b");

		// Create Recipe
		List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
		ingredients.add(a1);

		Recipe r = new Recipe("Rezept", "", 1, 2, "", ingredients);
		r = recipedao.save(r);

		List<IngredientAmount> ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(1, ingAmounts.size());
		Assert.assertEquals("Zutat1", ingAmounts.get(0).getIngredient()
				.getName());
		Assert.assertEquals("a", ingAmounts.get(0).getUnit());
		Assert.assertEquals(1.0, ingAmounts.get(0).getAmount(), 0.0);

		// The second amount is added to the list of the recipe returned by the first save, so the
		// second save must add to an existing recipe.
		r.getIngredients().add(a2);
		r = recipedao.save(r);

		ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(2, ingAmounts.size());
		// Index 1 holds Zutat2, so findIngredients is expected to return amounts in the order they
		// were added.
		Assert.assertEquals("Zutat2", ingAmounts.get(1).getIngredient()
				.getName());
		Assert.assertEquals("b", ingAmounts.get(1).getUnit());
		Assert.assertEquals(2.0, ingAmounts.get(1).getAmount(), 0.0);

	}

	@SuppressWarnings("unused")
	@Test
	@Transactional
	public void addIngredientAmount_should_addIngredientAmount_with_floating_point_numbers() throws Exception {

		// Create Ingredients
		Ingredient i1 = new Ingredient("Zutat1");
		Ingredient i2 = new Ingredient("Zutat2");

		// Create IngredientAmounts
		IngredientAmount a1 = new IngredientAmount(i1, 12.1, "a");
		IngredientAmount a2 = new IngredientAmount(i2, 0.0987654, "b");

		// Create Recipe
		List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
		ingredients.add(a1);

		Recipe r = new Recipe("Rezept", "", 1, 2, "", ingredients);
		r = recipedao.save(r);

		List<IngredientAmount> ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(1, ingAmounts.size());
		Assert.assertEquals("Zutat1", ingAmounts.get(0).getIngredient()
				.getName());
		Assert.assertEquals("a", ingAmounts.get(0).getUnit());
		// A delta of 0.0 demands an exact match, so 12.1 must be stored and read back without any
		// rounding.
		Assert.assertEquals(12.1, ingAmounts.get(0).getAmount(), 0.0);

		r.getIngredients().add(a2);
		r = recipedao.save(r);

		ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(2, ingAmounts.size());
		Assert.assertEquals("Zutat2", ingAmounts.get(1).getIngredient()
				.getName());
		Assert.assertEquals("b", ingAmounts.get(1).getUnit());
		// Same exact check for a small fraction: 0.0987654 must survive the round trip unchanged.
		Assert.assertEquals(0.0987654, ingAmounts.get(1).getAmount(), 0.0);
	}

	@SuppressWarnings("unused")
	@Test
	@Transactional
	public void addIngredientAmount_with_Comment_and_SecondAmount_should_addIngredientAmount()
			throws Exception {

		// Create Ingredients
		Ingredient i1 = new Ingredient("Zutat1");
		Ingredient i2 = new Ingredient("Zutat2");

		// Create IngredientAmounts
		IngredientAmount a1 = new IngredientAmount(i1, 1.0, "a", 2.0, "(fuer sauce)");
		IngredientAmount a2 = new IngredientAmount(i2, 2.0, "b", 3.0, null);

		// Create Recipe
		List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
		ingredients.add(a1);

		Recipe r = new Recipe("Rezept", "", 1, 2, "", ingredients);
		r = recipedao.save(r);

		List<IngredientAmount> ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(1, ingAmounts.size());
		Assert.assertEquals("Zutat1", ingAmounts.get(0).getIngredient().getName());
		Assert.assertEquals("a", ingAmounts.get(0).getUnit());
		Assert.assertEquals(1.0, ingAmounts.get(0).getAmount(), 0.0);
		Assert.assertEquals("(fuer sauce)", ingAmounts.get(0).getComment());
		Assert.assertEquals(2.0, ingAmounts.get(0).getSecondamount(), 0.0);

		r.getIngredients().add(a2);
		r = recipedao.save(r);

		ingAmounts = recipedao.findIngredients(r);

		Assert.assertEquals(2, ingAmounts.size());
		Assert.assertEquals("Zutat2", ingAmounts.get(1).getIngredient().getName());
		Assert.assertEquals("b", ingAmounts.get(1).getUnit());
		Assert.assertEquals(2.0, ingAmounts.get(1).getAmount(), 0.0);
		// A null comment must be read back as null, not as an empty string.
		Assert.assertNull(ingAmounts.get(1).getComment());
		Assert.assertEquals(3.0, ingAmounts.get(1).getSecondamount(), 0.0);
	}
}
