/*
 * Spring-run JUnit tests for SearchDao.findRecipes; every test runs in a transaction that is
 * rolled back afterwards. Setup saves six ingredients and four recipes: r0 holds i0 and i1, r1
 * holds i1 and i2, r2 holds i2 and i3, and recipes[3] holds only i4, while i5 is in no recipe. The
 * tests cover matching by ingredient name or id, ranking by how many searched ingredients a recipe
 * holds, empty results, the no-ingredient listing sorted by rating, ingredient similarity and
 * excluded ingredients.
 */
package net.obdavia.taco.dao;

import java.sql.Timestamp;
import java.util.List;
import java.util.Vector;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.IngredientSimilarity;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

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
public class SearchDaoTests {
	@Autowired
	private RecipeDao recipedao;
	@Autowired
	private IngredientDao ingredientDao;
	@Autowired
	private SearchDao searchDao;
	@Autowired
	private RecipeRatingDao ratingDao;
	@Autowired
	private IngredientSimilarityDao similarityDao;

	private Ingredient[] ingredients = new Ingredient[6];
	private Recipe[] recipes = new Recipe[4];

	@Before
	public void setup() throws Exception {
		ingredients[0] = new Ingredient( "i0" );
		ingredients[1] = new Ingredient( "i1" );
		ingredients[2] = new Ingredient( "i2" );
		ingredients[3] = new Ingredient( "i3" );
		ingredients[4] = new Ingredient( "i4" );
		ingredients[5] = new Ingredient( "i5" );

		// recipes[3] is given the same title "r2" as recipes[2], but it holds a different
		// ingredient.
		recipes[0] = new Recipe( 0L, "r0", "", 0, 0, "" );
		recipes[1] = new Recipe( 0L, "r1", "", 0, 0, "" );
		recipes[2] = new Recipe( 0L, "r2", "", 0, 0, "" );
		recipes[3] = new Recipe( 0L, "r2", "", 0, 0, "" );

		recipes[0].getIngredients().add( new IngredientAmount( ingredients[0], 1d, "u" ) );
		recipes[0].getIngredients().add( new IngredientAmount( ingredients[1], 1d, "u" ) );
		recipes[1].getIngredients().add( new IngredientAmount( ingredients[1], 1d, "u" ) );
		recipes[1].getIngredients().add( new IngredientAmount( ingredients[2], 1d, "u" ) );
		recipes[2].getIngredients().add( new IngredientAmount( ingredients[2], 1d, "u" ) );
		recipes[2].getIngredients().add( new IngredientAmount( ingredients[3], 1d, "u" ) );
		recipes[3].getIngredients().add( new IngredientAmount( ingredients[4], 1d, "u" ) );

		for ( Ingredient i : ingredients )
			i = ingredientDao.save( i );

		for ( Recipe r : recipes )
			r = recipedao.save( r );
	}

	@Test
	public void findByName() throws Exception {
		// A new Ingredient with only the name of i0 makes the search match by name; i0 is only in
		// r0, so one result is expected.
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		searchIngredients.add( new Ingredient( ingredients[0].getName() ) );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Assert.assertNotNull( results );
		Assert.assertEquals( 1, results.size() );
		Assert.assertEquals( recipes[0], results.get( 0 ) );
	}

	@Test
	public void findById() throws Exception {
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		// The ingredient carries only i2's id and a null name; i2 is in r1 and r2, and the branch
		// below accepts them in either order.
		searchIngredients.add( new Ingredient( ingredients[2].getId(), null ) );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Assert.assertNotNull( results );
		Assert.assertEquals( 2, results.size() );
		
		Recipe[] expected = new Recipe[] { recipes[1], recipes[2] };
		Assert.assertNotNull( results );
		Assert.assertEquals( 2, results.size() );
		if ( expected[0].equals( results.get( 0 ) ) )
			Assert.assertEquals( expected[1], results.get( 1 ) );
		else if ( expected[0].equals( results.get( 1 ) ) )
			Assert.assertEquals( expected[1], results.get( 0 ) );
		else
			Assert.fail( "expected[0] does neither match results.get(0) nor results.get(1)" );
	}

	@Test
	public void findNothing() throws Exception {
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		// i5 is in no recipe, so the result must be an empty list, not null.
		searchIngredients.add( ingredients[5] );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Assert.assertNotNull( results );
		Assert.assertEquals( 0, results.size() );
	}

	@Test
	public void correctOrder() throws Exception {
		// r0 holds both i0 and i1 while r1 holds only i1, so r0 must come before r1; r2 holds
		// neither and is left out.
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		searchIngredients.add( ingredients[0] );
		searchIngredients.add( ingredients[1] );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Recipe[] expected = new Recipe[] { recipes[0], recipes[1] };
		Assert.assertNotNull( results );
		Assert.assertEquals( 2, results.size() );
		Assert.assertArrayEquals( expected, results.toArray() );
	}

	@Test
	public void correctOrder2() throws Exception {
		// r2 holds both i2 and i3 and r1 holds only i2, giving the order r2 then r1.
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		searchIngredients.add( ingredients[2] );
		searchIngredients.add( ingredients[3] );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Recipe[] expected = new Recipe[] { recipes[2], recipes[1] };
		Assert.assertNotNull( results );
		Assert.assertEquals( 2, results.size() );
		Assert.assertArrayEquals( expected, results.toArray() );
	}

	@Test
	public void noIngredients_listsEveryRecipe_bestRatedFirst() throws Exception {
		// With no ingredients, all four recipes are returned; under BestRated the recipe rated 5
		// comes first and the one rated 2 second, and the order of the unrated two is not checked.
		ratingDao.save( new RecipeRating( recipes[2], 5d, "", Timestamp.valueOf( "2008-11-23 00:00:00" ) ) );
		ratingDao.save( new RecipeRating( recipes[1], 2d, "", Timestamp.valueOf( "2008-11-23 00:00:00" ) ) );
		List<Recipe> results = searchDao.findRecipes( new Vector<Ingredient>(), "", SearchDaoSortOrder.BestRated, null, null );

		Assert.assertEquals( 4, results.size() );
		Assert.assertEquals( recipes[2], results.get( 0 ) );
		Assert.assertEquals( recipes[1], results.get( 1 ) );
	}

	@Test
	public void similarIngredient_makesRecipeMatch() throws Exception {
		// After i4 is saved as similar to i5, a search for i5 alone must find recipes[3], which
		// holds only i4.
		similarityDao.save( new IngredientSimilarity( ingredients[4], ingredients[5], false ) );
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		searchIngredients.add( ingredients[5] );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );

		Assert.assertEquals( 1, results.size() );
		Assert.assertEquals( recipes[3], results.get( 0 ) );
	}

	@Test
	public void excludedIngredient_ranksItsRecipesLower() throws Exception {
		Vector<Ingredient> searchIngredients = new Vector<Ingredient>();
		// Before exclusion, r1 holds both i1 and i2 and ranks first.
		searchIngredients.add( ingredients[1] );
		searchIngredients.add( ingredients[2] );
		Assert.assertEquals( recipes[1], searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null ).get( 0 ) );

		// Once i2 is saved as excluded, r0 (holding i1) must come first and r1 must be absent from
		// the results.
		ingredients[2].setExcluded( true );
		ingredientDao.save( ingredients[2] );
		List<Recipe> results = searchDao.findRecipes( searchIngredients, null, SearchDaoSortOrder.BestRated, null, null );
		Assert.assertEquals( recipes[0], results.get( 0 ) );
		Assert.assertFalse( results.contains( recipes[1] ) );
	}
}
