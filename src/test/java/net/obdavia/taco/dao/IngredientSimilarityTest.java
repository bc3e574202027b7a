/*
 * Spring-run JUnit tests of IngredientSimilarityDao: inserting, deleting and updating a link
 * between two ingredients, finding the ingredients linked to one, and saving the same pair in
 * reverse order. Before each test five ingredients are saved so the links have stored ids to point
 * to. Each test rolls back, so findAll counts start from zero.
 */
package net.obdavia.taco.dao;

import java.util.List;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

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
public class IngredientSimilarityTest {
	@Autowired
	private IngredientDao ingredientDao;
	
	@Autowired
	private IngredientSimilarityDao similarityDao;
	
	private Ingredient ing1, ing2, ing3, ing4, ing5;
	private IngredientSimilarity test;
	private List<IngredientSimilarity> testlist;

	@Before
	public void setUp() throws Exception {
		// These five are saved again before every test; the rollback after each test keeps the
		// ingredient names from piling up.
		ing1 = new Ingredient("Pfeffer");
		ing2 = new Ingredient("Salz"); 
		ing3 = new Ingredient("Kümmel");
		ing4 = new Ingredient("Curry");
		ing5 = new Ingredient("Oregano");

		ing1 = ingredientDao.save(ing1);
		ing2 = ingredientDao.save(ing2);
		ing3 = ingredientDao.save(ing3);
		ing4 = ingredientDao.save(ing4);
		ing5 = ingredientDao.save(ing5);
	}

	@Test
	public void insertSimilarity_should_insertSimilarity() throws DaoException {
		IngredientSimilarity sim = new IngredientSimilarity(ing1, ing2, false);

		similarityDao.save(sim);
		testlist = similarityDao.findAll();
		
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(ing1.getId(), testlist.get(0).getIngredient1().getId());
		// The stored link keeps the ingredients in the order given to the constructor: ing1 first,
		// ing2 second.
		Assert.assertEquals(ing2.getId(), testlist.get(0).getIngredient2().getId());
	}
	
	@Test
	public void deleteSimilarity_should_deleteSimilarity() throws DaoException {
		IngredientSimilarity sim = new IngredientSimilarity(ing1, ing2, false);

		similarityDao.save(sim);
		testlist = similarityDao.findAll();
		
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(ing1.getId(), testlist.get(0).getIngredient1().getId());
		Assert.assertEquals(ing2.getId(), testlist.get(0).getIngredient2().getId());
		
		// The same object passed to save is passed to delete, so delete must find the row from
		// that instance.
		similarityDao.delete(sim);
		testlist = similarityDao.findAll();
		
		Assert.assertEquals(0, testlist.size());
	}
	
	@Test
	public void updateSimilarity_should_updateSimilarity() throws DaoException {
		IngredientSimilarity sim = new IngredientSimilarity(ing1, ing2, false);

		similarityDao.save(sim);
		testlist = similarityDao.findAll();
		
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(ing1.getId(), testlist.get(0).getIngredient1().getId());
		Assert.assertEquals(ing2.getId(), testlist.get(0).getIngredient2().getId());
		Assert.assertEquals(false, testlist.get(0).isSynonym());
		
		sim.setSynonym(true);
		// Saving the same object again must update its row: the count stays 1 and only the synonym
		// flag changes.
		similarityDao.save(sim);
		testlist = similarityDao.findAll();
		
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(ing1.getId(), testlist.get(0).getIngredient1().getId());
		Assert.assertEquals(ing2.getId(), testlist.get(0).getIngredient2().getId());
		Assert.assertEquals(true, testlist.get(0).isSynonym());
	}
	
	@Test
	public void findSimilarIngredients_should_findSimilarIngredients() throws DaoException {
		
		IngredientSimilarity sim1 = new IngredientSimilarity(ing1, ing2, false);
		// sim2 is a synonym link yet is still expected among ing1's results, so the flag does not
		// filter findSimilarIngredients.
		IngredientSimilarity sim2 = new IngredientSimilarity(ing1, ing4, true);
		IngredientSimilarity sim3 = new IngredientSimilarity(ing2, ing5, false);
		
		similarityDao.save(sim1);
		similarityDao.save(sim2);
		similarityDao.save(sim3);
		
		testlist = similarityDao.findAll();
		Assert.assertEquals(3, testlist.size());
		
		List<Ingredient> list = similarityDao.findSimilarIngredients(ing1);
		Assert.assertEquals(2, list.size());
		Assert.assertEquals(ing2.getName(), list.get(0).getName());
		Assert.assertEquals(ing4.getName(), list.get(1).getName());
		
		// ing5 appears only as the second ingredient of sim3, so the lookup must search both sides
		// of a link and return ing2.
		list = similarityDao.findSimilarIngredients(ing5);
		Assert.assertEquals(1, list.size());
		Assert.assertEquals(ing2.getName(), list.get(0).getName());
		
		list = similarityDao.findSimilarIngredients(ing2);
		Assert.assertEquals(2, list.size());
		// For ing2 the test fixes the order: ing5, from sim3 where ing2 is first, comes before
		// ing1, from sim1 where ing2 is second.
		Assert.assertEquals(ing1.getName(), list.get(1).getName());
		Assert.assertEquals(ing5.getName(), list.get(0).getName());
		
		list = similarityDao.findSimilarIngredients(ing3);
		// ing3 has no links, so an empty list is expected rather than null.
		Assert.assertEquals(0, list.size());
	}
	
	@Test
	public void saveDuplicateEntry_shouldUpdate() throws DaoException {
		Ingredient i1 = new Ingredient("i1");
		Ingredient i2 = new Ingredient("i2");

		i1 = ingredientDao.save(i1);
		i2 = ingredientDao.save(i2);

		IngredientSimilarity s1 = new IngredientSimilarity(i1, i2, false);
		// The same pair in reverse order with a different synonym flag; saving it must update s1's
		// row, so both returned links share one id.
		IngredientSimilarity s2 = new IngredientSimilarity(i2, i1, true);

		s1 = similarityDao.save(s1);
		s2 = similarityDao.save(s2);
		
		Assert.assertEquals(s1.getId(), s2.getId());
	}
}
