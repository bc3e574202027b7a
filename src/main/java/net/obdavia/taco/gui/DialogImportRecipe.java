/*
 * Dialog where the user enters addresses of recipe pages, one per line, and starts an import. The
 * whole content of the text area goes to DialogImportRecipeModel.importRecipes. The dialog then
 * reads the model's failed addresses and imported recipes to decide what to show. Failed addresses
 * are listed in a warning. If at least one recipe came back, isOK becomes true and the dialog
 * closes, so the caller can take the recipes from getRecipes().
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.obdavia.taco.gui.models.DialogImportRecipeModel;
import net.obdavia.taco.model.Recipe;

/**
 * Dialog für den Import von Rezepten aus Webseiten: eine Adresse je Zeile.
 */
public class DialogImportRecipe extends JDialog {

	/**
	 * 8 rows by 50 columns sets the preferred size that pack() uses for the dialog.
	 */
	private JTextArea taAddresses = new JTextArea(8, 50);
	private JButton btImport = new JButton("Importieren");
	private JButton btCancel = new JButton("Abbrechen");

	private boolean isOK = false;
	private DialogImportRecipeModel model;

	public DialogImportRecipe(java.awt.Frame parent, boolean modal, DialogImportRecipeModel model) {
		super(parent, "Rezepte aus Web importieren", modal);
		this.model = model;
		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Adressen der Rezeptseiten, eine je Zeile:"), BorderLayout.NORTH);
		panel.add(new JScrollPane(taAddresses), BorderLayout.CENTER);
		getContentPane().add(panel, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.add(btImport);
		buttons.add(btCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		btImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btImportClicked();
			}
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
	}

	private void btImportClicked() {
		// The raw text is passed unchanged; splitting it into lines and fetching the pages is left
		// to the model.
		model.importRecipes(taAddresses.getText());
		// The warning also appears when some addresses succeeded, so a partial import shows the
		// message and then closes the dialog.
		if (!model.getFailedAddresses().isEmpty()) {
			StringBuilder message = new StringBuilder("Von diesen Adressen konnte kein Rezept importiert werden:\n");
			for (String address : model.getFailedAddresses())
				message.append(address).append("\n");
			JOptionPane.showMessageDialog(this, message.toString(), "Taco", JOptionPane.WARNING_MESSAGE);
		}
		// If no recipe was imported, the dialog stays open so the addresses can be corrected and
		// tried again.
		if (!model.getRecipes().isEmpty()) {
			isOK = true;
			dispose();
		}
	}

	public boolean isOK() {
		return isOK;
	}

	/**
	 * Returns the model's collection directly; it is meant to be read once isOK() is true.
	 */
	public Collection<Recipe> getRecipes() {
		return model.getRecipes();
	}
}
