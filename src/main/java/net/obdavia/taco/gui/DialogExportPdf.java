/*
 * A Swing dialog holding a save-mode file chooser that writes either one recipe or a shopping list
 * of ingredient amounts to a PDF using the com.lowagie PDF classes. The constructor used decides
 * the content: the recipe constructor sets recipe, while the list constructor leaves it null and
 * stamps the current date. Approving the chooser runs export, which picks the writer by whether
 * recipe is null, closes the document and, on success, asks the desktop to open the file. Cancel
 * only disposes the dialog, and write failures show an error message instead.
 */
package net.obdavia.taco.gui;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.ListItem;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

public class DialogExportPdf extends JDialog {

	private static final long serialVersionUID = -8461511205640493840L;
	/**
	 * The chooser is the dialog's only content and also supplies the target file that both export
	 * methods write to.
	 */
	private JFileChooser fileChooser = new JFileChooser();
	private Recipe recipe;
	private Frame parent;
	private List<IngredientAmount> ingredientAmounts;
	/**
	 * title supplies the default file name, the PDF heading and the message text; date is set only
	 * by the shopping-list constructor, which is the only path that prints it.
	 */
	private String title, date;

	// Strings for PdfExport
	private String firstAmount, secondAmount, ingredientLine;

	/**
	 * Konstruktor
	 * 
	 * @param parent
	 *            Frame-Objekt
	 * @param modal
	 *            Boolean
	 * @param r
	 *            Recipe
	 */
	public DialogExportPdf(java.awt.Frame parent, boolean modal, Recipe r) {
		super(parent, modal);
		this.setLocationRelativeTo(parent);
		this.recipe = r;

		this.parent = parent;
		// Calls getTitle on r directly, so r must not be null; a title "Chili" proposes
		// "Chili.pdf".
		this.title = recipe.getTitle();

		initComponents();
	}

	/**
	 * Konstruktor
	 * 
	 * @param parent
	 *            Frame-Objekt
	 * @param modal
	 *            Boolean
	 * @param ingredientAmounts
	 *            Liste<IngredientAmount>
	 */
	public DialogExportPdf(java.awt.Frame parent, boolean modal,
					List<IngredientAmount> ingredientAmounts) {
		super(parent, modal);
		this.setLocationRelativeTo(parent);

		this.ingredientAmounts = ingredientAmounts;
		this.parent = parent;

		Calendar cal = Calendar.getInstance();
		// A SimpleDateFormat without a pattern uses the default locale's short date and time
		// pattern.
		DateFormat formatter = new SimpleDateFormat();
		date = formatter.format(cal.getTime());

		// recipe stays null here, which is what export checks to choose the shopping-list layout.
		this.title = "Einkaufsliste";

		initComponents();
	}

	private void initComponents() {

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("PDF Exporter");

		fileChooser.setDialogTitle("Speichern unter...");
		// Only a proposal; the export writes to whatever file is selected when Save is approved.
		fileChooser.setSelectedFile(new File(this.title + ".pdf"));

		fileChooser.addChoosableFileFilter(new FileFilter() {

			@Override
			public boolean accept(File f) {
				// Directories must be accepted or the user could not navigate into them.
				if (f.isDirectory()) return true;

				// Lower-casing first makes the match case-insensitive, so "Menu.PDF" is listed
				// too.
				return f.getName().toLowerCase().endsWith(".pdf");
			}

			@Override
			public String getDescription() {
				return "PDFs";
			}

		});

		fileChooser.setDialogType(JFileChooser.SAVE_DIALOG);
		// The chooser fires this for both its Save and Cancel buttons; the handler tells them
		// apart by action command.
		fileChooser.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				DialogExportPdf.this.fileChooserActionPerformed(evt);
			}
		});
		getContentPane().add(fileChooser, BorderLayout.CENTER);
		pack();
	} // end init

	private void fileChooserActionPerformed(java.awt.event.ActionEvent evt) {
		if (JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand())) {
			this.export();
			// Disposed after the export even if it failed, because the export methods report
			// errors themselves.
			this.dispose();
		}
		else if (JFileChooser.CANCEL_SELECTION.equals(evt.getActionCommand())) {
			this.dispose();
		}
	}

	private void export() {
		Document document = new Document();
		boolean exported;
		// A null recipe can only come from the list constructor.
		if (recipe == null) exported = this
						.exportShoppingList(document);
		else exported = this.exportRecipe(document);
		// the PDF must be complete before it is handed to the viewer
		document.close();
		// Failures have already shown a message, so only a successful write opens the viewer.
		if (exported) this.finishExport();
	}

	private boolean exportRecipe(Document document) {
		Paragraph p;
		String persons, duration;

		try {
			PdfWriter.getInstance(document, new FileOutputStream(
							fileChooser.getSelectedFile()));
			document.open();
			// The singular is used only for exactly 1: 1 portion gives "Person", while 0 or 4 give
			// "Personen"; duration follows the same rule.
			if (recipe.getPortions() == 1) persons = "Person";
			else persons = "Personen";

			if (recipe.getDuration() == 1) duration = "Minute";
			else duration = "Minuten";

			// With title "Chili", 4 portions and 45 minutes this reads "Chili - für 4 Personen -
			// 45 Minuten".
			p = new Paragraph(recipe.getTitle() + " - für "
							+ recipe.getPortions() + " "
							+ persons + " - "
							+ recipe.getDuration() + " "
							+ duration,
							FontFactory.getFont
											(FontFactory.HELVETICA, 24,
															Font.UNDERLINE,
															Color.black));
			p.setAlignment(Element.ALIGN_CENTER);
			document.add(p);

			p = new Paragraph("Quelle: " + recipe.getSource(), FontFactory
							.getFont(FontFactory.HELVETICA, 14, Color.black));
			p.setAlignment(Element.ALIGN_CENTER);
			document.add(p);
			document.add(new Paragraph("\n\n"));

			p = new Paragraph("Zutaten: ", FontFactory.getFont(
							FontFactory.HELVETICA, 14, Font.UNDERLINE,
							Color.black));
			document.add(p);
			document.add(new Paragraph("\n"));

			com.lowagie.text.List list = new com.lowagie.text.List(
							false, false, recipe.getIngredients() != null
											? recipe.getIngredients().size() : 0);
			// A null ingredient list still adds an empty list to the PDF, so the headings stay in
			// place.
			if (recipe.getIngredients() != null) {
				// Number formatting follows only the JVM's user.language, with at most two
				// fraction digits: under German, 2.5 prints "2,5" and one third prints "0,33".
				NumberFormat nf = NumberFormat
								.getInstance(new Locale(System
												.getProperty("user.language")));
				nf.setMaximumFractionDigits(2);

				for (IngredientAmount ia : recipe.getIngredients()) {
					firstAmount = nf.format(ia.getAmount());

					// A second amount of exactly 0 means a single quantity; otherwise a range is
					// printed, so amounts 1 and 2 in g of Mehl give "   1 bis 2 g Mehl".
					if (ia.getSecondamount() != 0) {
						secondAmount = nf
										.format(ia
														.getSecondamount());
						ingredientLine = "   " + firstAmount + " bis "
										+ secondAmount + " "
										+ ia.getUnit() + " "
										+ ia.getIngredient();
					}
					else ingredientLine = "   " + firstAmount + " "
									+ ia.getUnit() + " "
									+ ia.getIngredient();

					// Comments are appended in parentheses only when non-null and non-empty.
					if (ia.getComment() != null && !ia.getComment().isEmpty()) ingredientLine += " ( "
									+ ia.getComment() + " ) ";

					list.add(new ListItem(ingredientLine, FontFactory
									.getFont(FontFactory.HELVETICA, 12,
													Color.black)));
				}
			}
			document.add(list);
			document.add(new Paragraph("\n\n"));

			p = new Paragraph("Zubereitung: ", FontFactory.getFont(
							FontFactory.HELVETICA, 14, Font.UNDERLINE,
							Color.black));

			document.add(p);
			document.add(new Paragraph("\n"));

			p = new Paragraph(recipe.getInstructions(), FontFactory
							.getFont(FontFactory.HELVETICA, 12, Color.black));
			document.add(p);
		}
		catch (DocumentException de) {
			// Returning false stops export from opening the viewer; export still closes the
			// document.
			return this.exportFailed(de);
		}
		catch (IOException ioe) {
			return this.exportFailed(ioe);
		}
		return true;
	}

	private boolean exportShoppingList(Document document) {
		Paragraph p = null;

		try {
			PdfWriter.getInstance(document, new FileOutputStream(
							fileChooser.getSelectedFile()));
			document.open();
			// date is always set here, because this method runs only for instances built by the
			// list constructor.
			p = new Paragraph(title + " " + date, FontFactory.getFont
							(FontFactory.HELVETICA,
											24, Font.UNDERLINE, Color.black));
			p.setAlignment(Element.ALIGN_CENTER);
			document.add(p);
			document.add(new Paragraph("\n\n"));
			document.add(new Paragraph("\n"));

			com.lowagie.text.List list = new com.lowagie.text.List(false,
							ingredientAmounts != null ? ingredientAmounts.size() : 0);

			if (ingredientAmounts != null) {
				NumberFormat nf = NumberFormat.getInstance(new Locale(System
								.getProperty("user.language")));
				nf.setMaximumFractionDigits(2);

				// Uses the same line format as the recipe export, but ingredient comments are left
				// out.
				for (IngredientAmount ia : ingredientAmounts) {
					firstAmount = nf.format(ia.getAmount());

					if (ia.getSecondamount() != 0.0) {
						secondAmount = nf.format(ia.getSecondamount());
						ingredientLine = "   " + firstAmount + " bis "
										+ secondAmount + " "
										+ ia.getUnit() + " "
										+ ia.getIngredient();
					}
					else ingredientLine = "   " + firstAmount + " "
									+ ia.getUnit() + " "
									+ ia.getIngredient();
					list.add(new ListItem(ingredientLine, FontFactory
									.getFont(FontFactory.HELVETICA, 12,
													Color.black)));
				}
			}

			document.add(list);
			document.add(new Paragraph("\n\n"));

		}
		catch (DocumentException de) {
			return this.exportFailed(de);
		}
		catch (IOException ioe) {
			return this.exportFailed(ioe);
		}
		return true;
	}

	private boolean exportFailed(Exception e) {
		// The exception text is appended so the user sees the cause, such as a file that cannot be
		// written.
		JOptionPane.showMessageDialog(parent, "'" + title
						+ "' konnte nicht als PDF gespeichert werden:\n"
						+ e.getMessage(), "PDF Exporter", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	private void finishExport() {
		try {
			// Opens the file in the system's default PDF application; if that is unsupported or
			// fails, a plain success message is shown instead, since the file was written.
			Desktop.getDesktop().open(fileChooser.getSelectedFile());
		}
		catch (Exception e) {
			JOptionPane.showMessageDialog(parent, "'" + title
							+ "' wurde "
							+ "erfolgreich als PDF gespeichert.");
		}
	}

}
