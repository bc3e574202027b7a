/*
 * Exports through DialogExportPdf as a user would. The file chooser inside the dialog is given a
 * file under target and approved. A repeating Swing timer closes any window that opens meanwhile
 * and keeps the message it showed. The first page of the written PDF is read back as text with the
 * lowagie PdfTextExtractor.
 */
package net.obdavia.taco.gui;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;

import net.obdavia.taco.gui.models.DialogShoppingListModel;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.junit.Assert;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * PDF export of a recipe and of a shopping list. Needs a display (the README runs the tests under Xvfb).
 */
public class DialogExportPdfTest {

	private File pdf = new File("target/export-test.pdf");
	/**
	 * Mehl has no second amount and a null comment, while Öl has a range from 1 to 2 and a
	 * comment, so the PDF shows both kinds of ingredient line.
	 */
	private List<IngredientAmount> ingredients = new Vector<IngredientAmount>(Arrays.asList(
			new IngredientAmount(new Ingredient("Mehl"), 375, "g", 0, null),
			new IngredientAmount(new Ingredient("Öl"), 1, "EL", 2, "zum Braten")));

	/**
	 * Text of the last message the timer closed; null until one has been closed.
	 */
	private String message;

	/** saves through the dialog's file chooser and closes the message shown afterwards, keeping its text */
	private void save(final DialogExportPdf dialog) throws Exception {
		// Fires every 200 ms on the Swing event thread and repeats until stopped. It disposes
		// every showing window except the export dialog, first copying the message of any
		// JOptionPane found in it.
		Timer closer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows())
					if (w != dialog && w.isShowing()) {
						JOptionPane pane = Components.find((Container) w, JOptionPane.class, null);
						if (pane != null)
							message = String.valueOf(pane.getMessage());
						w.dispose();
					}
			}
		});
		// Started before approveSelection, since a modal message opened during that call would
		// block it until the timer disposes the window.
		closer.start();
		JFileChooser chooser = Components.find(dialog.getContentPane(), JFileChooser.class, null);
		chooser.setSelectedFile(pdf);
		chooser.approveSelection();
		closer.stop();
	}

	private String export(DialogExportPdf dialog) throws Exception {
		save(dialog);
		return new PdfTextExtractor(new PdfReader(pdf.getPath())).getTextFromPage(1);
	}

	@Test
	public void recipe_withScaledAmountsAndAMissingComment() throws Exception {
		// The 3 portions and 30 minutes reappear in the heading, and "Oma" appears as the source.
		Recipe recipe = new Recipe("Pfannkuchen", "Teig rühren und backen.", 30, 3, "Oma", ingredients);
		String text = export(new DialogExportPdf(null, true, recipe));

		Assert.assertTrue(text, text.contains("Pfannkuchen - für 3 Personen - 30 Minuten"));
		Assert.assertTrue(text, text.contains("Quelle: Oma"));
		Assert.assertTrue(text, text.contains("375 g Mehl"));
		// A range is written with "bis" and the comment in parentheses with inner spaces; Mehl's
		// zero second amount and null comment add neither.
		Assert.assertTrue(text, text.contains("1 bis 2 EL Öl ( zum Braten )"));
		Assert.assertTrue(text, text.contains("Teig rühren und backen."));
	}

	@Test
	public void unwritableFile_isReportedAsAFailure_forARecipeAndAShoppingList() throws Exception {
		// The directory target/fehlt is expected not to exist, so writing fails; JUnit makes a new
		// instance for each test method, so reassigning the field affects only this test.
		pdf = new File("target/fehlt/export-test.pdf");
		save(new DialogExportPdf(null, true, new Recipe("Pfannkuchen", "", 5, 1, "", ingredients)));
		Assert.assertTrue(message, message.contains("konnte nicht als PDF gespeichert werden"));

		message = null;
		// The shopping list constructor, which takes the ingredient list instead of a recipe, is
		// expected to report the same failure.
		save(new DialogExportPdf(null, true, ingredients));
		Assert.assertTrue(message, message.contains("konnte nicht als PDF gespeichert werden"));
		Assert.assertFalse(pdf.exists());
	}

	@Test
	public void shoppingList_exportsTheRowsLeft_andCancelExportsNothing() throws Exception {
		DialogShoppingListModel model = new DialogShoppingListModel(null);
		model.setIngredientAmounts(ingredients);
		DialogShoppingList dialog = new DialogShoppingList(null, true, model);
		// Selecting row 0 and removing it drops Mehl from the dialog's list.
		Components.find(dialog.getContentPane(), JTable.class, null).setRowSelectionInterval(0, 0);
		Components.find(dialog.getContentPane(), JButton.class, "Entfernen").doClick();
		Components.find(dialog.getContentPane(), JButton.class, "Als PDF exportieren").doClick();

		Assert.assertTrue(dialog.isOK());
		// The removal leaves the caller's list at 2 entries, so the dialog and its model work on a
		// list of their own.
		Assert.assertEquals(2, ingredients.size());
		// Exporting the model's list shows what is left: only Öl, under the heading Einkaufsliste.
		String text = export(new DialogExportPdf(null, true, model.getIngredientAmounts()));
		Assert.assertTrue(text, text.contains("Einkaufsliste"));
		Assert.assertTrue(text, text.contains("1 bis 2 EL Öl"));
		Assert.assertFalse(text, text.contains("Mehl"));

		DialogShoppingList cancelled = new DialogShoppingList(null, true, model);
		// Cancelling closes without OK, so isOK is false for that dialog.
		Components.find(cancelled.getContentPane(), JButton.class, "Abbrechen").doClick();
		Assert.assertFalse(cancelled.isOK());
	}
}
