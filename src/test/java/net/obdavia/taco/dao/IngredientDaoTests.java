/*
 * Spring-run JUnit tests of IngredientDao: save then lookup by id, name or findAll, same-name
 * saves, renaming, deleting and the excluded flag. Every test runs in a rolled-back transaction,
 * so counts such as findAll's size hold only if the test database starts with no ingredients.
 */
package net.obdavia.taco.dao;

import java.util.List;

import net.obdavia.taco.model.Ingredient;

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
public class IngredientDaoTests {
	@Autowired
	private IngredientDao ingredientDao;

	// Fields reused by several tests; each test assigns them afresh, so no value carries over from
	// one test to the next.
	private Ingredient ing1, ing2, ing3, test;
	private List<Ingredient> testlist;

	@Before
	public void setUp() throws Exception {
	}

	@SuppressWarnings("serial")
	@Test
	@Transactional
	public void insertFindIngredients_should_insertFindIngredients()
			throws Exception {
		ing1 = new Ingredient("Pfeffer");
		ing2 = new Ingredient("Salz");
		ing3 = new Ingredient("Kümmel");

		ing1 = ingredientDao.save(ing1);
		test = ingredientDao.findById(ing1.getId());

		Assert.assertEquals("Pfeffer", test.getName());
		Assert.assertNotNull(test.getId());

		ing2 = ingredientDao.save(ing2);
		testlist = ingredientDao.findAll();

		// Exactly 2 only because the table started empty and only Pfeffer and Salz were saved;
		// index 1 being Salz expects findAll to keep insertion order.
		Assert.assertEquals(2, testlist.size());
		Assert.assertEquals("Salz", testlist.get(1).getName());
		Assert.assertNotNull(testlist.get(1).getId());

		ing3 = ingredientDao.save(ing3);
		test = ingredientDao.findByName("Kümmel");
		Assert.assertNotNull(test.getId());
		Assert.assertEquals("Kümmel", test.getName());

	}

	@SuppressWarnings("serial")
	@Test
	@Transactional
	public void duplicateIngredient_should_identicalId() throws Exception {
		ing1 = new Ingredient("Name1");
		ing2 = new Ingredient("Name1");

		ing1 = ingredientDao.save(ing1);
		
		ing2 = ingredientDao.save(ing2);

		Assert.assertNotNull(ing1.getId());
		Assert.assertNotNull(ing2.getId());
		// Saving a second object with an existing name must return the stored row's id instead of
		// inserting a duplicate.
		Assert.assertEquals(ing1.getId(), ing2.getId());
	}

	@SuppressWarnings("serial")
	@Test
	@Transactional
	public void updateIngredientName_should_notDuplicateEntry() throws Exception {
		String newName = "ing3-tmp";
		ing3 = new Ingredient("ing3");
		ing3 = ingredientDao.save(ing3);

		// The id is kept before the rename so the lookup below proves the same row was updated
		// rather than a new one created.
		final long ing3Id = ing3.getId();
		
		ing3.setName(newName);
		ing3 = ingredientDao.save(ing3);
		test = ingredientDao.findById(ing3Id);
		
		Assert.assertEquals(newName, test.getName());
	}

	@Test
	@Transactional
	public void deleteIngredient_should_deleteIngredient() throws Exception {
		ing1 = new Ingredient("Salz");
		ing1 = ingredientDao.save(ing1);
		Assert.assertNotNull(ing1.getId());

		ingredientDao.delete(ing1);
		testlist = ingredientDao.findAll();
		// Zero rows after the delete, since the rollback left the table empty and this test saved
		// only Salz.
		Assert.assertEquals(0, testlist.size());
	}

	@Test
	public void createExcludedIngredient_should_createExcludedIngredient() throws Exception {
		ing1 = new Ingredient("Fisch", true);
		ing2 = new Ingredient("Fleisch", false);
		ing3 = new Ingredient("Obst");

		ing1 = ingredientDao.save(ing1);
		ing2 = ingredientDao.save(ing2);
		ing3 = ingredientDao.save(ing3);

		Assert.assertNotNull(ing1.getId());
		Assert.assertNotNull(ing2.getId());
		Assert.assertNotNull(ing3.getId());
		
		Ingredient test = ingredientDao.findByName("Fisch");
		Assert.assertEquals(true, test.getExcluded());
		
		test = ingredientDao.findByName("Fleisch");
		Assert.assertEquals(false, test.getExcluded());
		
		test = ingredientDao.findByName("Obst");
		// The one-argument constructor must leave excluded false, as Obst was never marked.
		Assert.assertEquals(false, test.getExcluded());
	}
	
	@Test
	public void searchExcludedIngredient_should_findExcludedIngredient() throws Exception {
		ing1 = new Ingredient("Fisch", true);
		ing2 = new Ingredient("Fleisch", false);
		ing3 = new Ingredient("Obst");

		ing1 = ingredientDao.save(ing1);
		ing2 = ingredientDao.save(ing2);
		ing3 = ingredientDao.save(ing3);

		Assert.assertNotNull(ing1.getId());
		Assert.assertNotNull(ing2.getId());
		Assert.assertNotNull(ing3.getId());
		
		List<Ingredient> list = ingredientDao.findExcluded();
		
		// Of the three saved ingredients only Fisch was marked excluded, so findExcluded must
		// return it alone.
		Assert.assertEquals(1, list.size());
		Assert.assertEquals("Fisch", list.get(0).getName());
		Assert.assertEquals(true, list.get(0).getExcluded());
	}
}
