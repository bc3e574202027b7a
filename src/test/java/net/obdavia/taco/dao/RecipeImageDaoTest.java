/*
 * Tests the filesystem image DAO against a directory named img. Before each test a fresh DAO is
 * built and one image is read from taco-icon.png in the working directory and attached to recipe
 * id 123. After each test deleteDir clears the directory, so every test expects ids to restart at
 * 1. The cases cover id assignment, lookup by recipe, by id and through findAll, deletion, and
 * reuse of a freed id.
 */
package net.obdavia.taco.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import net.obdavia.taco.dao.filesystem.ImageDaoFilesystem;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RecipeImageDaoTest {

	/**
	 * Every test uses this same directory name, which is why the After step has to clear it.
	 */
	private String FSName = "img";
	
	private RecipeImage img;
	private RecipeImageDao imgDao;
	private List<RecipeImage> list;
	
	@Before
	public void setup() throws DaoException {		
		File bild = new File("taco-icon.png");
		img = new RecipeImage();
		
		// ImageIO.read throws IOException; wrapping it in DaoException keeps setup's throws clause
		// to DaoException alone.
		try {
			img.setImage(ImageIO.read(bild));
		} catch (IOException e) {
			throw new DaoException(e);
		}
		
		// Only the recipe id 123 matters to the lookups below; the other fields are blank.
		img.setRecipe(new Recipe(123l,"","",0,0,""));
		imgDao = new ImageDaoFilesystem(FSName);
	}
	
	@Test
	public void insertImage_should_insertImage() throws DaoException {
		img = imgDao.save(img);
		assertNotNull(img.getId());
	}
	
	@Test
	public void findbyRecipe_should_findbyRecipe() throws DaoException {
		img = imgDao.save(img);
		assertNotNull(img.getId());

		Recipe recipe = new Recipe(123l, "", "", 0, 0, "");
		list = imgDao.findByRecipe(recipe);
		// The first image saved into a cleared directory is expected to get id 1 and to keep
		// recipe id 123.
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe.getId(), list.get(0).getRecipe().getId());
	}
	
	
	@Test
	public void findbyId_should_findbyId() throws DaoException {
		img = imgDao.save(img);
		assertNotNull(img.getId());

		Recipe recipe = new Recipe(123l, "", "", 0, 0, "");
		RecipeImage r = imgDao.findById(1l);
		assertEquals(new Long(1l), r.getId());
		assertEquals(recipe.getId(), r.getRecipe().getId());
	}
	
	@Test
	public void findAll_should_findAll() throws DaoException {
		img = imgDao.save(img);
		assertNotNull(img.getId());

		Recipe recipe = new Recipe(123l, "", "", 0, 0, "");
		list = imgDao.findAll();
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe.getId(), list.get(0).getRecipe().getId());
	}
	
	@Test
	public void delete_should_deleteRecipeImage() throws DaoException {
		img = imgDao.save(img);
		assertNotNull(img.getId());
		
		Recipe recipe = new Recipe(123l, "", "", 0, 0, "");
		list = imgDao.findAll();
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe.getId(), list.get(0).getRecipe().getId());
		
		imgDao.delete(img);
		list = imgDao.findAll();
		assertEquals(0l, list.size());
	}
	
	/**
	 * Trace: img gets id 1 (recipe 123), img1 id 2 (recipe 543); deleting id 1 leaves only 2;
	 * saving img2 (recipe 678) is then expected to get id 1 again, with findAll listing id 1
	 * before id 2, so the test expects the lowest free id to be reused and images returned in id
	 * order.
	 */
	@Test
	public void deleteAndInsert_should_deleteRecipeImage() throws DaoException {
		
		//prepare images
		File bild = new File("taco-icon.png");
		RecipeImage img1 = new RecipeImage();
		
		try {
			img1.setImage(ImageIO.read(bild));
		} catch (IOException e) {
			throw new DaoException(e);
		}
		
		img1.setRecipe(new Recipe(543l,"","",0,0,""));
		
		RecipeImage img2 = new RecipeImage();
		
		try {
			img2.setImage(ImageIO.read(bild));
		} catch (IOException e) {
			throw new DaoException(e);
		}
		
		img2.setRecipe(new Recipe(678l,"","",0,0,""));
		
		
		
		
		//insert two images
		img = imgDao.save(img);
		assertNotNull(img.getId());
		
		Recipe recipe = new Recipe(123l, "", "", 0, 0, "");
		list = imgDao.findAll();
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe.getId(), list.get(0).getRecipe().getId());
		
		
		img1 = imgDao.save(img1);
		assertNotNull(img1.getId());
		
		Recipe recipe1 = new Recipe(543l, "", "", 0, 0, "");
		list = imgDao.findAll();
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe.getId(), list.get(0).getRecipe().getId());
		
		assertEquals(new Long(2l), list.get(1).getId());
		assertEquals(recipe1.getId(), list.get(1).getRecipe().getId());

		//delete first img
		imgDao.delete(img);
		list = imgDao.findAll();
		assertEquals(new Long(2l), list.get(0).getId());
		assertEquals(recipe1.getId(), list.get(0).getRecipe().getId());

		
		//insert third image, which reuses the freed id
		img2 = imgDao.save(img2);
		assertNotNull(img2.getId());
		list = imgDao.findAll();
		
		
		Recipe recipe2 = new Recipe(678l, "", "", 0, 0, "");
		
		assertEquals(new Long(1l), list.get(0).getId());
		assertEquals(recipe2.getId(), list.get(0).getRecipe().getId());
		assertEquals(new Long(2l), list.get(1).getId());
		assertEquals(recipe1.getId(), list.get(1).getRecipe().getId());

		
		
		
		
	}
	
	
	/**
	 * JUnit runs this even when a test fails, so the next test's id and list checks still start
	 * from an empty directory.
	 */
	@After
	public void end() throws DaoException{
		imgDao.deleteDir();
	}
	
	
}
