/*
 * Spring-run JUnit tests expecting DAO saves to fail with DaoException when required values are
 * null: an ingredient with no name, and a recipe built from nulls and zeros. Every test runs in a
 * transaction that is rolled back afterwards, so nothing stays in the test database.
 */
package net.obdavia.taco.dao;

import java.util.Vector;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.annotation.ExpectedException;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = { "/beans-test.xml" })
@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback = true)
@Transactional
public class DaoExceptions
{
	@Autowired
	private RecipeDao recipedao;

	@Autowired
	private IngredientDao ingredientDao;

	@SuppressWarnings("unused")
	@Autowired
	private SearchDao searchDao;

	@SuppressWarnings("unused")
	private Recipe recipe;

	@Before
	public void setup()
	{
	}

	@Test
	@ExpectedException(DaoException.class)
	public void saveIngredientWithoutName() throws DaoException
	{
		Ingredient i = new Ingredient((String) null);
		ingredientDao.save(i);
	}

	@Test
	@ExpectedException(DaoException.class)
	public void saveNotAllowedNullValue() throws DaoException {
		// Only the ingredient list is non-null here; the test passes only if save throws, so the
		// assignment to r never completes.
		Recipe r = new Recipe(null, null, 0, 0, null, new Vector<IngredientAmount>());
		r = recipedao.save(r);
	}

}
