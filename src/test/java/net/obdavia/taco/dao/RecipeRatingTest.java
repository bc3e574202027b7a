/*
 * Spring-run JUnit tests for RecipeRatingDao, wired from the beans-test.xml context, with
 * RecipeDao persisting two fresh recipes before each test. The class is @Transactional with
 * defaultRollback=true, so each test's inserts are rolled back afterwards, and findAll counts in
 * one test start from zero regardless of the others. The tests cover saving as insert and as
 * update, deleting, lookup by recipe and by recipe id plus date, the average rating, the latest
 * rating by date and the best-rated ranking.
 */
package net.obdavia.taco.dao;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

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
@ContextConfiguration(locations={"/beans-test.xml"})
@TransactionConfiguration(transactionManager="transactionManager", defaultRollback=true)
@Transactional
public class RecipeRatingTest {
	@Autowired
	private RecipeRatingDao ratingdao;
	@Autowired
	private RecipeDao recipedao;
	
	private Recipe recipe1;
	private Recipe recipe2;
	
	private List<RecipeRating> testlist;
	private RecipeRating test;
	
	@Before
	public void setup() throws DaoException {
		// Both recipes start with a null id; the objects returned by save replace them, because
		// the tests compare against their getId() and pass them to the rating DAO.
		recipe1 = new Recipe(null, "Rezept1", "", 0, 0, "");
		recipe2 = new Recipe(null, "Rezept2", "", 0, 0, "");
		
		recipe1 = recipedao.save(recipe1);
		recipe2 = recipedao.save(recipe2);
	}

	@Test
	public void insertRating_should_insertRating() throws DaoException {
		// A rating is built from recipe, score, comment and timestamp; the update test later finds
		// it again by recipe id and this timestamp.
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		
		testlist = ratingdao.findAll();
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(recipe1.getId(), testlist.get(0).getRecipe().getId());
		Assert.assertEquals(rat.getDate(), testlist.get(0).getDate());
		Assert.assertEquals(rat.getRating(), testlist.get(0).getRating());
		Assert.assertEquals(rat.getComment(), testlist.get(0).getComment());
		
		// The null comment checks that a missing comment survives the round trip through the DAO.
		RecipeRating rat2 = new RecipeRating(recipe2, 3d, null, Timestamp.valueOf("2008-02-01 00:00:00"));
		ratingdao.save(rat2);
		testlist = ratingdao.findAll();
		Assert.assertEquals(2, testlist.size());
		// The test expects rat2 at index 0 of findAll, so it relies on the DAO's ordering; rat2 is
		// dated 2008-02-01, before rat's 2008-11-23.
		Assert.assertEquals(recipe2.getId(), testlist.get(0).getRecipe().getId());
		Assert.assertEquals(rat2.getDate(), testlist.get(0).getDate());
		Assert.assertEquals(rat2.getRating(), testlist.get(0).getRating());
		Assert.assertEquals(rat2.getComment(), testlist.get(0).getComment());
	}
	
	@Test
	public void deleteRating_should_deleteRating() throws DaoException {
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		
		testlist = ratingdao.findAll();
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(recipe1.getId(), testlist.get(0).getRecipe().getId());
		Assert.assertEquals(rat.getDate(), testlist.get(0).getDate());
		Assert.assertEquals(rat.getRating(), testlist.get(0).getRating());
		Assert.assertEquals(rat.getComment(), testlist.get(0).getComment());
		
		// The same instance that was saved is passed to delete, and afterwards findAll must return
		// an empty list.
		ratingdao.delete(rat);
		
		testlist = ratingdao.findAll();
		Assert.assertEquals(0, testlist.size());
	}

	@Test
	public void updateRating_should_updateRating() throws DaoException {
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		
		testlist = ratingdao.findAll();
		Assert.assertEquals(1, testlist.size());
		Assert.assertEquals(recipe1.getId(), testlist.get(0).getRecipe().getId());
		Assert.assertEquals(rat.getDate(), testlist.get(0).getDate());
		Assert.assertEquals(rat.getRating(), testlist.get(0).getRating());
		Assert.assertEquals(rat.getComment(), testlist.get(0).getComment());
		
		// Saving the same recipe and timestamp again must update the stored row rather than add a
		// second one; findById with recipe id and date then must show the new score and the
		// cleared comment.
		rat.setComment(null);
		rat.setRating(2d);
		ratingdao.save(rat);
		
		test = ratingdao.findById(recipe1.getId(), rat.getDate());
		Assert.assertEquals(recipe1.getId(), test.getRecipe().getId());
		Assert.assertEquals(rat.getDate(), test.getDate());
		Assert.assertEquals(rat.getRating(), test.getRating());
		Assert.assertNull(test.getComment());
	}
	
	@Test
	public void findByRecipe_should_findByRecipe() throws DaoException {
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		// Four of the six ratings below belong to recipe1 (2008-11-23, 11-24, 12-24 and 01-24) and
		// two to recipe2, which the two counts at the end check.
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-11-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 2d, "Cool", Timestamp.valueOf("2008-12-24 00:00:00"));
		ratingdao.save(rat);
		
		rat = new RecipeRating(recipe2, 5d, "Cool", Timestamp.valueOf("2008-01-23 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-01-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe2, 2d, "Cool", Timestamp.valueOf("2008-02-24 00:00:00"));
		ratingdao.save(rat);
		
		testlist = ratingdao.findByRecipe(recipe1);
		Assert.assertEquals(4, testlist.size());
		testlist = ratingdao.findByRecipe(recipe2);
		Assert.assertEquals(2, testlist.size());
	}
	
	@Test
	public void getAverageRating_should_getAverageRating() throws DaoException {
		// With no ratings saved yet, the average is expected to be exactly 0 rather than null or
		// an error.
		double avg = ratingdao.getAverageRating(recipe1);
		Assert.assertEquals(0d, avg, 0d);
		
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-11-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 2d, "Cool", Timestamp.valueOf("2008-12-24 00:00:00"));
		ratingdao.save(rat);
		
		rat = new RecipeRating(recipe2, 5d, "Cool", Timestamp.valueOf("2008-01-23 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-01-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe2, 2d, "Cool", Timestamp.valueOf("2008-02-24 00:00:00"));
		ratingdao.save(rat);
		
		avg = ratingdao.getAverageRating(recipe1);
		// recipe1 averages (5 + 4 + 2 + 4) / 4 = 15 / 4 = 3.75 and recipe2 averages (5 + 2) / 2 =
		// 3.5; both values are exact in binary, so a delta of 0 works.
		Assert.assertEquals(3.75d, avg, 0d);
		avg = ratingdao.getAverageRating(recipe2);
		Assert.assertEquals(3.5d, avg, 0d);
	}
	
	@Test
	public void getLatestRating_should_getLatestRating() throws DaoException {
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		// The latest rating is the one with the newest date; a recipe with no ratings yields null,
		// as the checks on recipe2 show.
		RecipeRating rr = ratingdao.getLatestRating(recipe1);
		Assert.assertEquals(5d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-11-23 00:00:00"), rr.getDate());
		rr = ratingdao.getLatestRating(recipe2);
		Assert.assertNull(rr);
		
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-11-24 00:00:00"));
		ratingdao.save(rat);
		rr = ratingdao.getLatestRating(recipe1);
		Assert.assertEquals(4d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-11-24 00:00:00"), rr.getDate());
		rr = ratingdao.getLatestRating(recipe2);
		Assert.assertNull(rr);
		
		rat = new RecipeRating(recipe2, 5d, "Cool", Timestamp.valueOf("2008-01-23 00:00:00"));
		ratingdao.save(rat);
		rr = ratingdao.getLatestRating(recipe1);
		Assert.assertEquals(4d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-11-24 00:00:00"), rr.getDate());
		rr = ratingdao.getLatestRating(recipe2);
		Assert.assertEquals(5d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-01-23 00:00:00"), rr.getDate());
		
		// This 2007 rating is saved last but is older, so the latest rating for recipe1 stays the
		// 2008-11-24 one; insertion order must not matter.
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2007-01-01 00:00:00"));
		ratingdao.save(rat);
		rr = ratingdao.getLatestRating(recipe1);
		Assert.assertEquals(4d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-11-24 00:00:00"), rr.getDate());
		rr = ratingdao.getLatestRating(recipe2);
		Assert.assertEquals(5d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-01-23 00:00:00"), rr.getDate());
		
		// The current time is later than every fixed date above, so this rating becomes recipe1's
		// latest; it is identified by its "NOW" comment instead of its timestamp.
		rat = new RecipeRating(recipe1, 1d, "NOW", new Timestamp((new Date()).getTime()));
		ratingdao.save(rat);
		rr = ratingdao.getLatestRating(recipe1);
		Assert.assertEquals(1d, rr.getRating(), 0d);
		Assert.assertEquals("NOW", rr.getComment());
		rr = ratingdao.getLatestRating(recipe2);
		Assert.assertEquals(5d, rr.getRating(), 0d);
		Assert.assertEquals(Timestamp.valueOf("2008-01-23 00:00:00"), rr.getDate());
	}
	
	@Test
	public void getBestRatedRecipes_should_getBestRatedRecipes() throws DaoException {
		// Confirms that no ratings exist before the ranking data is saved.
		double avg = ratingdao.getAverageRating(recipe1);
		Assert.assertEquals(0d, avg, 0d);
		
		RecipeRating rat = new RecipeRating(recipe1, 5d, "Cool", Timestamp.valueOf("2008-11-23 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-11-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 2d, "Cool", Timestamp.valueOf("2008-12-24 00:00:00"));
		ratingdao.save(rat);
		
		rat = new RecipeRating(recipe2, 5d, "Cool", Timestamp.valueOf("2008-01-23 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe1, 4d, "Cool", Timestamp.valueOf("2008-01-24 00:00:00"));
		ratingdao.save(rat);
		rat = new RecipeRating(recipe2, 2d, "Cool", Timestamp.valueOf("2008-02-24 00:00:00"));
		ratingdao.save(rat);
		
		// getBestRatedRecipes(n) returns at most n recipes ordered by descending average, each
		// carrying its average: recipe1 at 3.75 before recipe2 at 3.5.
		List<Recipe> rlist = ratingdao.getBestRatedRecipes( 2 );
		Assert.assertEquals(2, rlist.size());
		Assert.assertEquals(recipe1, rlist.get( 0 ));
		Assert.assertEquals(3.75d, rlist.get(0).getAverageRating(), 0d);
		Assert.assertEquals(recipe2, rlist.get( 1 ));
		Assert.assertEquals(3.5d, rlist.get(1).getAverageRating(), 0d);
		
		// With a limit of 1, only the top recipe, recipe1, is returned.
		rlist = ratingdao.getBestRatedRecipes( 1 );
		Assert.assertEquals(1, rlist.size());
		Assert.assertEquals(recipe1, rlist.get( 0 ));
		Assert.assertEquals(3.75d, rlist.get(0).getAverageRating(), 0d);
	}
}
