/*
 * Checks the similarity dialog's model against the test database: pairs of ingredients are added,
 * listed and removed, and an ingredient's excluded flag is set and cleared. Each test runs in a
 * transaction that is rolled back afterwards, so rows saved in setup and in the tests don't carry
 * over.
 */
package net.obdavia.taco.gui.models;

import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.model.Ingredient;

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

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "/beans-test.xml" })
@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback = true)
@Transactional
public class DialogIngredientSimilarityModelTests {
	@Autowired
	private ApplicationContext context;
	@Autowired
	private IngredientDao ingredientDao;

	private DialogIngredientSimilarityModel model;
	private Ingredient butter, cream;

	@Before
	public void setup() throws Exception {
		// The model reaches its DAOs through the Spring context; Butter and Sahne are stored
		// before each test.
		model = new DialogIngredientSimilarityModel((AbstractApplicationContext) context);
		butter = ingredientDao.save(new Ingredient("Butter"));
		cream = ingredientDao.save(new Ingredient("Sahne"));
	}

	@Test
	public void similarities_areListedWithNames_aNewIngredientIsCreated_andOneCanBeRemoved() throws Exception {
		// Margarine is passed unsaved, and the later findByName shows that the model stores it.
		model.addSimilarity(butter, new Ingredient("Margarine"), false);
		model.addSimilarity(cream, ingredientDao.save(new Ingredient("Milch")), true);

		// The third argument of addSimilarity marks a synonym, which the pair's text shows as
		// "(Synonym)".
		Assert.assertEquals("[Butter - Margarine , Sahne - Milch (Synonym)]", model.getSimilarities().toString());
		Assert.assertNotNull(ingredientDao.findByName("Margarine"));

		model.removeSimilarity(model.getSimilarities().get(0));
		Assert.assertEquals("[Sahne - Milch (Synonym)]", model.getSimilarities().toString());
	}

	@Test
	public void excludedFlag_isStoredAndCleared() throws Exception {
		model.setExcluded(butter, true);
		Assert.assertEquals(1, ingredientDao.findExcluded().size());

		// Clearing the flag on the first entry of getIngredients() empties the excluded list only
		// if that entry is Butter, which the test expects.
		model.setExcluded(model.getIngredients().get(0), false);
		Assert.assertTrue(ingredientDao.findExcluded().isEmpty());
	}
}
