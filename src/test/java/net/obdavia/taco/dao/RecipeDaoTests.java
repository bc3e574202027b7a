/*
 * Integration tests for the recipe DAO, run by the Spring runner inside a context loaded from
 * beans-test.xml. Each test builds recipes with ordered ingredient amounts, saves them, reloads
 * them and checks that fields, ingredient names, amounts, units and list order survive the round
 * trip. The class-level transaction with defaultRollback=true rolls back every test's writes
 * afterwards, so each test starts from the same database state. The findAll size checks and the
 * opening count of 0 depend on that state holding no recipes.
 */
package net.obdavia.taco.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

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
@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback=true)
@Transactional

public class RecipeDaoTests {
    // Injected from the test context; the tests see only the RecipeDao interface, so whichever
    // implementation beans-test.xml wires is the one exercised.
    @Autowired
    private RecipeDao recipedao;
    // Working slots reassigned inside single tests; JUnit 4 creates a new instance for each test
    // method, so no value carries over between tests.
    private Recipe recipe;
    private Recipe recipe2;
    private Recipe test;
    private Recipe test2;
    List<Recipe> testlist;
    List<IngredientAmount> ialist;

    
    @Before
    public void setup() {
    	
    }
    
    // Covers insert and lookup for one recipe, then saves a second and checks that findAll returns
    // the recipes in save order.
    @Test
    @Transactional
    public void insertFindRecipes_should_insertFindRecipes() throws Exception{
    	// The ingredients are new objects without ids; the assertNotNull checks on ingredient ids
    	// below expect save to persist them along with the recipe.
    	Ingredient ingredient1 = new Ingredient("Brot");
    	Ingredient ingredient2 = new Ingredient("Butter");
    	
    	IngredientAmount a1 = new IngredientAmount(ingredient1, 1.0, "Scheibe");
    	IngredientAmount a2 = new IngredientAmount(ingredient2, 100.0, "Gramm");
    	
    	// The six arguments are id, title, instructions, duration, portions and source, in the
    	// order the getter checks below read them back (10 as duration, 1 as portions).
    	recipe = new Recipe(Long.valueOf(0), "Butterbrot", "Man bestreiche das Brot mit Butter", 10, 1, "selber erfunden");
    	List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
    	ingredients.add(a1);
    	ingredients.add(a2);
    	recipe.setIngredients(ingredients);

    	// The returned recipe replaces the local because its id drives the reload; the ingredients
    	// are fetched with findIngredients and set on the reloaded object before they are checked.
    	recipe = recipedao.save(recipe);
    	
    	test = recipedao.findById(recipe.getId());
    	test.setIngredients(recipedao.findIngredients(recipe));
    	
    	// check for recipe loaded
        assertNotNull(test.getId());
        assertEquals(test.getTitle(), "Butterbrot");
        assertEquals(test.getInstructions(), "Man bestreiche das Brot mit Butter");
        assertEquals(test.getDuration(), 10);
        assertEquals(test.getPortions(), 1);
        assertEquals(test.getSource(), "selber erfunden");
        
        // check for IngredientsAmount loaded and order
        assertNotNull(test.getIngredients().get(0).getIngredient().getId());
        assertEquals(test.getIngredients().get(0).getIngredient().getName(), "Brot");
        // A delta of 0 demands exact equality, so the amount must come back as the very double
        // that was stored.
        assertEquals(test.getIngredients().get(0).getAmount(), 1.0, 0);
        assertEquals(test.getIngredients().get(0).getUnit(), "Scheibe");
        
        assertNotNull(test.getIngredients().get(1).getIngredient().getId());
        assertEquals(test.getIngredients().get(1).getIngredient().getName(), "Butter");
        assertEquals(test.getIngredients().get(1).getAmount(), 100.0, 0);
        assertEquals(test.getIngredients().get(1).getUnit(), "Gramm");
        
        // A second recipe, built the same way, gives findAll two rows whose order can be checked.
        Ingredient ing3 = new Ingredient("Semmel");
        Ingredient ing4 = new Ingredient("Wurst");
        
        IngredientAmount a3 = new IngredientAmount(ing3, 1.0, "Stück");
        IngredientAmount a4 = new IngredientAmount(ing4, 5.0, "Scheiben");
        
        recipe2 = new Recipe(Long.valueOf(0), "Wurstsemmel", "Man belge die Semmel mit Wurst", 10, 1, "Oma");
    	List<IngredientAmount> ingredients2 = new ArrayList<IngredientAmount>();
    	ingredients2.add(a3);
    	ingredients2.add(a4);
        recipe2.setIngredients(ingredients2);
        
        recipe2 = recipedao.save(recipe2);
        
        // check for right order of recipes
        testlist = recipedao.findAll();
        
        // Exactly two rows are expected because the rollback leaves no recipes at the start of the
        // test; index 1 then has to be Wurstsemmel, the recipe saved second.
        assertEquals(testlist.size(), 2);
    	test2 = testlist.get(1);
    	// Ingredients are fetched for recipe2 but set on test2, so the ingredient checks that
    	// follow only match if test2 is the same stored recipe as recipe2, which the title and
    	// field checks confirm.
    	test2.setIngredients(recipedao.findIngredients(recipe2));
    	
    	assertNotNull(test2.getId());
        assertEquals(test2.getTitle(), "Wurstsemmel");
        assertEquals(test2.getInstructions(), "Man belge die Semmel mit Wurst");
        assertEquals(test2.getDuration(), 10);
        assertEquals(test2.getPortions(), 1);
        assertEquals(test2.getSource(), "Oma");
    	        
        // check for IngredientsAmount loaded and order
        assertNotNull(test2.getIngredients().get(0).getIngredient().getId());
        assertEquals(test2.getIngredients().get(0).getIngredient().getName(), "Semmel");
        assertEquals(test2.getIngredients().get(0).getAmount(), 1.0, 0);
        assertEquals(test2.getIngredients().get(0).getUnit(), "Stück");
        
        assertNotNull(test2.getIngredients().get(1).getIngredient().getId());
        assertEquals(test2.getIngredients().get(1).getIngredient().getName(), "Wurst");
        assertEquals(test2.getIngredients().get(1).getAmount(), 5.0, 0);
        assertEquals(test2.getIngredients().get(1).getUnit(), "Scheiben");    
    }
    
    // Saves one recipe, deletes it and checks that neither the recipe nor its ingredient amounts
    // can be found afterwards.
    @Test
    @Transactional
    public void deletingRecipe_should_deleteRecipe() throws Exception{
    	Ingredient ingredient1 = new Ingredient("Brot");
    	Ingredient ingredient2 = new Ingredient("Butter");
    	
    	IngredientAmount a1 = new IngredientAmount(ingredient1, 1.0, "Semmel");
    	IngredientAmount a2 = new IngredientAmount(ingredient2, 100.0, "Gramm");
    	
    	recipe = new Recipe(Long.valueOf(0), "Butterbrot", "Man bestreiche das Brot mit Butter", 10, 1, "selber erfunden");
    	List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
    	ingredients.add(a1);
    	ingredients.add(a2);
    	recipe.setIngredients(ingredients);

    	test = recipedao.save(recipe);
    	
    	assertNotNull(recipe.getId());
    	test.setIngredients(recipedao.findIngredients(test));
    	recipedao.delete(test);
    	
    	testlist = recipedao.findAll();
        assertEquals(testlist.size(), 0);
        // The deleted recipe object is passed again, so an empty list here means the ingredient
        // amounts linked to it were removed along with the recipe.
        ialist = recipedao.findIngredients(test);
        assertEquals(ialist.size(), 0);
    }
    
    // Saves a recipe, edits every scalar field and the ingredient list, saves again and reloads
    // through findById, so the checks read stored data instead of the object save returned.
    @Test
    @Transactional
    public void updateRecipe_should_updateRecipe() throws Exception{
    	Ingredient ingredient1 = new Ingredient("Brot");
    	Ingredient ingredient2 = new Ingredient("Butter");
    	Ingredient ingredient3 = new Ingredient("Margarine");
    	Ingredient ingredient4 = new Ingredient("Salz");
    	
    	IngredientAmount a1 = new IngredientAmount(ingredient1, 1.0, "Scheiben");
    	IngredientAmount a2 = new IngredientAmount(ingredient2, 100.0, "Gramm");
    	IngredientAmount a3 = new IngredientAmount(ingredient3, 150.0, "Gramm");
    	IngredientAmount a4 = new IngredientAmount(ingredient4, 1.0, "Prise");
    	
    	recipe = new Recipe(Long.valueOf(0), "Butterbrot", "Man bestreiche das Brot mit Butter", 10, 1, "selber erfunden");
    	List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
    	ingredients.add(a1);
    	ingredients.add(a2);
    	recipe.setIngredients(ingredients);

    	recipe = recipedao.save(recipe);
    	
    	recipe.setTitle("Margarinebrot");
    	recipe.setInstructions("Man streiche auf das Brot Margarine");
    	recipe.setDuration(5);
    	recipe.setPortions(2);
    	recipe.setSource("non");
    	// Trace of the list edits: it starts as [Brot 1.0, Butter 100.0]; Brot becomes 2.0, Butter
    	// is removed, Margarine 150.0 and Salz 1.0 are appended, giving [Brot 2.0, Margarine
    	// 150.0, Salz 1.0], which the assertions below expect in that order with size 3.
    	ingredients.get(0).setAmount(2.0);    	
    	ingredients.remove(a2);
    	ingredients.add(a3);
    	ingredients.add(a4);
    	recipe.setIngredients(ingredients);
    	
    	//save() updates the existing recipe
    	test = recipedao.save(recipe);
    	
    	test = recipedao.findById(test.getId());
    	test.setIngredients(recipedao.findIngredients(test));

    	// This second fetch only feeds the size check; the per-item checks read the list already
    	// set on test.
    	ialist = recipedao.findIngredients(test);
    	// check for Recipe loaded
        assertNotNull(test.getId());
        assertEquals(test.getTitle(), "Margarinebrot");
        assertEquals(test.getInstructions(), "Man streiche auf das Brot Margarine");
        assertEquals(test.getDuration(), 5);
        assertEquals(test.getPortions(), 2);
        assertEquals(test.getSource(), "non");
        // A size of 3 rather than 4 requires the update to drop the removed Butter entry instead
        // of only adding new ones.
        assertEquals(ialist.size(), 3);
        
        // check for IngredientsAmount loaded and order
        assertNotNull(test.getIngredients().get(0).getIngredient().getId());
        assertEquals("Brot",test.getIngredients().get(0).getIngredient().getName());
        assertEquals(2.0, test.getIngredients().get(0).getAmount(), 0);
        assertEquals("Scheiben",test.getIngredients().get(0).getUnit());

        
        assertNotNull(test.getIngredients().get(1).getIngredient().getId());
        assertEquals("Margarine", test.getIngredients().get(1).getIngredient().getName());
        assertEquals(150.0, test.getIngredients().get(1).getAmount(), 0);
        assertEquals("Gramm", test.getIngredients().get(1).getUnit());

        assertNotNull(test.getIngredients().get(2).getIngredient().getId());
        assertEquals("Salz", test.getIngredients().get(2).getIngredient().getName());
        assertEquals(1.0, test.getIngredients().get(2).getAmount(), 0);
        assertEquals("Prise", test.getIngredients().get(2).getUnit());
    }
    
    // Same edits as the previous test but without a findById reload: the scalar checks read the
    // object returned by the second save, while the ingredients still come from findIngredients.
    @Test
    @Transactional
    public void updateRecipe() throws Exception{
    	Ingredient ingredient1 = new Ingredient("Brot");
    	Ingredient ingredient2 = new Ingredient("Butter");
    	Ingredient ingredient3 = new Ingredient("Margarine");
    	Ingredient ingredient4 = new Ingredient("Salz");
    	
    	IngredientAmount a1 = new IngredientAmount(ingredient1, 1.0, "Scheiben");
    	IngredientAmount a2 = new IngredientAmount(ingredient2, 100.0, "Gramm");
    	IngredientAmount a3 = new IngredientAmount(ingredient3, 150.0, "Gramm");
    	IngredientAmount a4 = new IngredientAmount(ingredient4, 1.0, "Prise");
    	
    	recipe = new Recipe(Long.valueOf(0), "Butterbrot", "Man bestreiche das Brot mit Butter", 10, 1, "selber erfunden");
    	List<IngredientAmount> ingredients = new ArrayList<IngredientAmount>();
    	ingredients.add(a1);
    	ingredients.add(a2);
    	recipe.setIngredients(ingredients);

    	recipe = recipedao.save(recipe);
    	
    	recipe.setTitle("Margarinebrot");
    	recipe.setInstructions("Man streiche auf das Brot Margarine");
    	recipe.setDuration(5);
    	recipe.setPortions(2);
    	recipe.setSource("non");
    	ingredients.get(0).setAmount(2.0);    	
    	ingredients.remove(a2);
    	ingredients.add(a3);
    	ingredients.add(a4);
    	recipe.setIngredients(ingredients);
    	
    	//save() updates the existing recipe
    	test = recipedao.save(recipe);
    	test.setIngredients(recipedao.findIngredients(test));

    	ialist = recipedao.findIngredients(test);
    	// check for Recipe loaded
        assertNotNull(test.getId());
        assertEquals(test.getTitle(), "Margarinebrot");
        assertEquals(test.getInstructions(), "Man streiche auf das Brot Margarine");
        assertEquals(test.getDuration(), 5);
        assertEquals(test.getPortions(), 2);
        assertEquals(test.getSource(), "non");
        assertEquals(ialist.size(), 3);
        
        // check for IngredientsAmount loaded and order
        assertNotNull(test.getIngredients().get(0).getIngredient().getId());
        assertEquals("Brot",test.getIngredients().get(0).getIngredient().getName());
        assertEquals(2.0, test.getIngredients().get(0).getAmount(), 0);
        assertEquals("Scheiben",test.getIngredients().get(0).getUnit());

        
        assertNotNull(test.getIngredients().get(1).getIngredient().getId());
        assertEquals("Margarine", test.getIngredients().get(1).getIngredient().getName());
        assertEquals(150.0, test.getIngredients().get(1).getAmount(), 0);
        assertEquals("Gramm", test.getIngredients().get(1).getUnit());

        assertNotNull(test.getIngredients().get(2).getIngredient().getId());
        assertEquals("Salz", test.getIngredients().get(2).getIngredient().getName());
        assertEquals(1.0, test.getIngredients().get(2).getAmount(), 0);
        assertEquals("Prise", test.getIngredients().get(2).getUnit());
    }
    
    // Checks that fractional amounts are stored exactly: 0.25 and 100.12345 are compared with
    // delta 0, so any rounding of the stored amount would fail the test.
    @Test
    @Transactional
    public void create_IngredientAmount_with_floating_point_number() throws Exception{
    	Ingredient ingredient1 = new Ingredient("i0");
    	Ingredient ingredient2 = new Ingredient("i1");    	
    	// The id is null here, and the ingredients are added straight onto getIngredients(), so
    	// the test relies on a new Recipe exposing a list that accepts add.
    	Recipe recipe = new Recipe(null, "r0", "", 0, 0, "");
    	recipe.getIngredients().add(new IngredientAmount(ingredient1, 0.25, "u"));
    	recipe.getIngredients().add(new IngredientAmount(ingredient2, 100.12345, "a"));    	
    	  	
    	recipe = recipedao.save(recipe);
    	Recipe test = recipedao.findById(recipe.getId());
    	test.setIngredients(recipedao.findIngredients(test));        
    	
        // check for IngredientsAmount loaded and order
        assertNotNull(test.getIngredients().get(0).getIngredient().getId());
        assertEquals("i0",test.getIngredients().get(0).getIngredient().getName());
        assertEquals(0.25, test.getIngredients().get(0).getAmount(), 0);
        assertEquals("u",test.getIngredients().get(0).getUnit());

        
        assertNotNull(test.getIngredients().get(1).getIngredient().getId());
        assertEquals("i1", test.getIngredients().get(1).getIngredient().getName());
        assertEquals(100.12345, test.getIngredients().get(1).getAmount(), 0);
        assertEquals("a", test.getIngredients().get(1).getUnit());
    }
    
    
    // Saves two recipes that share the same URL argument and expects the second save to return the
    // first one's id; the test therefore requires save to update the existing recipe instead of
    // inserting a duplicate.
    @Test
    @Transactional
    public void two_Recipes_with_same_URL() throws DaoException {
    	recipe = new Recipe(Long.valueOf(0), "Pizza", "lala", 1, 1, "", "http://www.recipes.example");
    	recipe2 = new Recipe(Long.valueOf(0), "Pizza", "Teig kneten", 1, 1, "", "http://www.recipes.example");
    
    	recipe = recipedao.save(recipe);
    	recipe2 = recipedao.save(recipe2);
    	
    	 assertEquals(recipe2.getId(), recipe.getId());
         Recipe test = recipedao.findById(recipe.getId());
         // The reload shows the stored row now holds the second recipe's instructions, "Teig
         // kneten", not "lala".
         assertEquals(test.getInstructions(), recipe2.getInstructions());
    }
    
    // Counts before and after each save, expecting 0, 1 and 2; the opening 0 relies on the
    // rollback leaving no recipes from other tests.
    @Test
    @Transactional
    public void countRecipes_should_countRecipes() throws Exception{
    	int test = recipedao.countRecipes();
    	assertEquals(0, test);
 
    	recipe = new Recipe(Long.valueOf(0), "Butterbrot", "Man bestreiche das Brot mit Butter", 10, 1, "selber erfunden");
    	recipe = recipedao.save(recipe);
    	
    	test = recipedao.countRecipes();
    	assertEquals(1, test);
    	 
    	recipe2 = new Recipe(Long.valueOf(0), "Wurstsemmel", "Man belge die Semmel mit Wurst", 10, 1, "Oma");
        recipe2 = recipedao.save(recipe2);
        
    	test = recipedao.countRecipes();
    	assertEquals(2, test);
    }
}
