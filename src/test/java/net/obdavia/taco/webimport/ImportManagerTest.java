/*
 * Tests the web import against local HTML pages under stubs/recipe-site, read through file: URIs
 * so that no network is needed. One test feeds the dialog model a newline-separated address list
 * and checks which addresses produced recipes and which failed. Another checks the fields read
 * from three page layouts. The third checks how single ingredient lines split into amount, second
 * amount, unit, name and comment.
 */
package net.obdavia.taco.webimport;

import java.io.File;
import java.util.Arrays;

import net.obdavia.taco.gui.models.DialogImportRecipeModel;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.junit.Assert;
import org.junit.Test;

/**
 * Import from the stand-in recipe site in stubs/recipe-site, read through file: addresses.
 */
public class ImportManagerTest {

	private static String page(String name) {
		// The path is relative, so toURI resolves it against the working directory, and the tests
		// only find the pages when run from the project root.
		return new File("stubs/recipe-site/" + name).toURI().toString();
	}

	@Test
	public void importingSeveralAddresses_namesTheOnesWithoutARecipe() {
		DialogImportRecipeModel model = new DialogImportRecipeModel(null);
		// The blank line between addresses must be skipped silently, because only three failures
		// are expected: a page with no recipe, a malformed address, and a file that does not
		// exist.
		model.importRecipes(page("kartoffelsuppe.html") + "\n" + page("pfannkuchen.html") + "\n\n"
				+ page("impressum.html") + "\nhtp:/kaputt\n" + page("fehlt.html"));

		Assert.assertEquals("[Kartoffelsuppe, Pfannkuchen]", model.getRecipes().toString());
		// Failures are expected in the same order as the input addresses, with each address
		// reported exactly as it was given.
		Assert.assertEquals(Arrays.asList(page("impressum.html"), "htp:/kaputt", page("fehlt.html")),
				model.getFailedAddresses());
	}

	@Test
	public void recipeShapes_giveDurationPersonsInstructionsAndAddress() throws Exception {
		ImportManager importManager = new ImportManager();
		Recipe soup = importManager.importRecipe(page("kartoffelsuppe.html"));
		Assert.assertEquals(45, soup.getDuration());
		Assert.assertEquals(4, soup.getPortions());
		Assert.assertEquals(7, soup.getIngredients().size());
		// The imported recipe keeps the exact address it was loaded from.
		Assert.assertEquals(page("kartoffelsuppe.html"), soup.getURL());

		Recipe pancakes = importManager.importRecipe(page("pfannkuchen.html"));
		Assert.assertEquals(30, pancakes.getDuration());
		Assert.assertEquals(2, pancakes.getPortions());
		// The instruction steps are joined with newlines, and this page has three of them.
		Assert.assertEquals(3, pancakes.getInstructions().split("\n").length);

		Recipe spaghetti = importManager.importRecipe(page("spaghetti.html"));
		Assert.assertEquals("Spaghetti mit Butter und Parmesan", spaghetti.getTitle());
		Assert.assertEquals(65, spaghetti.getDuration());
		Assert.assertEquals(3, spaghetti.getPortions());
		Assert.assertTrue(spaghetti.getInstructions().startsWith("Spaghetti in Salzwasser bissfest kochen.\nButter"));
	}

	private void assertLine(String line, double amount, double secondAmount, String unit, String name,
			String comment) {
		IngredientAmount ia = new ImportManager().parseIngredient(line);
		// The input line serves as the assertion message, so a failure shows which line broke.
		Assert.assertEquals(line, amount, ia.getAmount(), 0.001);
		Assert.assertEquals(line, secondAmount, ia.getSecondamount(), 0.001);
		Assert.assertEquals(line, unit, ia.getUnit());
		Assert.assertEquals(line, name, ia.getIngredient().getName());
		Assert.assertEquals(line, comment, ia.getComment());
	}

	@Test
	public void ingredientLines_splitIntoAmountRangeUnitNameAndComment() {
		assertLine("200 g Mehl", 200, 0, "g", "Mehl", "");
		// "1-2" becomes amount 1 and second amount 2, and the text in parentheses becomes the
		// comment.
		assertLine("1-2 EL Öl (kalt gepresst)", 1, 2, "EL", "Öl", "kalt gepresst");
		// The decimal comma in "0,5" and the fraction "1/2" on the next line both give 0.5.
		assertLine("0,5 TL Salz", 0.5, 0, "TL", "Salz", "");
		assertLine("1/2 Bund Petersilie, gehackt", 0.5, 0, "Bund", "Petersilie", "gehackt");
		// The text in parentheses and the text after the comma are joined into one comment,
		// "weich, in Stücken".
		assertLine("80 g Butter (weich), in Stücken", 80, 0, "g", "Butter", "weich, in Stücken");
		assertLine("3 Eier", 3, 0, "", "Eier", "");
		assertLine("2 Lorbeerblätter", 2, 0, "", "Lorbeerblätter", "");
		// A line with no number gets amount 0 and an empty unit, and a blank line gives null.
		assertLine("Pfeffer", 0, 0, "", "Pfeffer", "");
		Assert.assertNull(new ImportManager().parseIngredient("  "));
	}
}
