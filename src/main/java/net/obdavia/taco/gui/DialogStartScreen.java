/*
 * Welcome dialog showing the program icon, a greeting and three buttons. Import and create first
 * dispose this dialog and then call importRecipes or createRecipe on the MainGUI passed in, so the
 * next step does not open on top of the welcome screen. Close only disposes it. The dialog is
 * sized by pack() and centered over the main window.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.obdavia.taco.Main;

/**
 * Begrüßung beim ersten Start oder wenn es noch keine Rezepte gibt.
 */
public class DialogStartScreen extends JDialog {

	private JButton btImport = new JButton("Rezepte aus dem Web importieren...");
	private JButton btCreate = new JButton("Neues Rezept erstellen...");
	private JButton btClose = new JButton("Schließen");

	/**
	 * parent is final because the anonymous button listeners call back into it.
	 */
	public DialogStartScreen(final MainGUI parent, boolean modal) {
		super(parent, "Willkommen bei " + Main.PROGNAME, modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		// The label shows Main.ICON at its natural size, to the left of the text.
		panel.add(new JLabel(new ImageIcon(Main.ICON)), BorderLayout.WEST);
		// JLabel renders the html text, with a heading followed by two lines.
		panel.add(new JLabel("<html><h2>Willkommen bei " + Main.PROGNAME_VERSION + "!</h2>"
				+ "Ihr Kochbuch enthält noch keine Rezepte.<br>"
				+ "Importieren Sie Rezepte aus dem Web oder erstellen Sie selbst ein neues Rezept.</html>"),
				BorderLayout.CENTER);

		// Three buttons of equal width in one row, 5 pixels apart.
		JPanel buttons = new JPanel(new GridLayout(1, 3, 5, 0));
		buttons.add(btImport);
		buttons.add(btCreate);
		buttons.add(btClose);
		panel.add(buttons, BorderLayout.SOUTH);
		add(panel);

		btImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				parent.importRecipes();
			}
		});
		btCreate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
				parent.createRecipe();
			}
		});
		btClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});

		pack();
		setLocationRelativeTo(parent);
	}
}
