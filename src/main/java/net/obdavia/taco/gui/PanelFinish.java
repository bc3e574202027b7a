/*
 * Builds the closing screen of the recipe flow, where the user gives a rating and a free-text
 * note. Clicking the navigation button first stores a RecipeRating through PanelFinishModel, then
 * forwards the click event to every registered ActionListener, and finally clears the rating
 * widget and the note field for the next use. The panel keeps its own listener list, so outside
 * code hears about navigation only through addActionListener.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.gui.bling.FadingPanel;
import net.obdavia.taco.gui.models.PanelFinishModel;
import net.obdavia.taco.model.RecipeRating;
import net.obdavia.taco.widgets.RatingWidget;

/**
 * Repräsentiert das Abschlussbild der GUI des TACO-Prototyps.
 * 
 */
public class PanelFinish	extends FadingPanel {

	private static final long serialVersionUID = 8578143930754671756L;
	
	// Variablendeklaration
	private JButton btNavigation = new JButton("Bewertung abgeben und zurück zum Start");
	private JPanel panelNavigation = new JPanel();
	private JPanel panelEvaluate = new JPanel();
	private JPanel panelCenterNote = new JPanel();
	private JPanel panelCenter = new JPanel();
	private JPanel panelCenterNorth = new JPanel();
	private JScrollPane scrollPaneNote = new JScrollPane();
	private JTextArea textAreaNote = new JTextArea();
	private RatingWidget ratingWidget;
	/**
	 * Outside observers of the navigation button; fireActionPerformed walks this list in the order
	 * the listeners were added.
	 */
	private Vector<ActionListener> listeners = new Vector<ActionListener>();
	/**
	 * Supplies the recipe being rated and persists ratings; saveRating depends on it.
	 */
	private PanelFinishModel model;

	/**
	 * Konstruktor.
	 */
	public PanelFinish(PanelFinishModel model) {
		this.model = model;
		
		// Initialisierung
		initComponents();
	}

	// Initialisierung von grafischen Objekten
	private void initComponents() {

		// Root panel
		setPreferredSize(new Dimension(500, 500));
		setLayout(new BorderLayout());

		// Navigationsbutton
		panelNavigation.setBorder(BorderFactory.createTitledBorder(""));
		panelNavigation.setLayout(new GridBagLayout());
		btNavigation.setActionCommand("Finish_Navigation");
		btNavigation.addActionListener(new ActionListener() {
			// The order matters here: saveRating must read the widget and the note before the
			// reset clears them. The listeners also run before the reset. A failed save only shows
			// a dialog, so navigation continues anyway.
			public void actionPerformed(ActionEvent evt) {
				// Speichere die Bewertung
				saveRating();
				
				// Rückreichen des angeklickten Buttons
				fireActionPerformed(evt);
				
				//Reset
				ratingWidget.setRating(0);
				textAreaNote.setText("");
			}
		});
		panelNavigation.add(btNavigation, new GridBagConstraints());
		add(panelNavigation, BorderLayout.SOUTH);

		// Panel für Anzeige von Bewertung und Notizfeld
		panelCenter.setBorder(BorderFactory.createTitledBorder(""));
		panelCenter.setLayout(new java.awt.BorderLayout());

		// Panel für Bewertungsanzeige
		panelEvaluate.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Bewerten"));

		// Bewertungswidget in Panel "panelEvaluate" einbetten
		ratingWidget = new RatingWidget();
		ratingWidget.setBtNavigation(btNavigation);
		panelEvaluate.add(ratingWidget);
		
		// Panel für Bewertung und Notizfeld
		panelCenter.add(panelEvaluate);
		panelCenterNorth.setLayout(new GridLayout(1, 1));
		// A Swing component has only one parent, so adding panelEvaluate here moves it out of
		// panelCenter and into the NORTH row.
		panelCenterNorth.add(panelEvaluate);
		panelCenter.add(panelCenterNorth, java.awt.BorderLayout.NORTH);

		// Panel für Notizen
		panelCenterNote.setBorder(BorderFactory.createTitledBorder("Notizen"));
		panelCenterNote.setLayout(new java.awt.BorderLayout());

		textAreaNote.setColumns(20);
		textAreaNote.setRows(5);
		textAreaNote.setLineWrap(true);
		textAreaNote.setWrapStyleWord(true);
		scrollPaneNote.setViewportView(textAreaNote);

		panelCenterNote.add(scrollPaneNote, java.awt.BorderLayout.CENTER);

		// Notizpanel in "panelCenter" einbetten
		panelCenter.add(panelCenterNote, java.awt.BorderLayout.CENTER);
		add(panelCenter, java.awt.BorderLayout.CENTER);
	}

	/**
	 * Sperrt die Navigation.
	 */
	public void disableNavigation() {
		// No matching enable method exists; callers can re-enable the button through
		// getNavigationButton.
		btNavigation.setEnabled(false);
	}
	
	
	/**
	 * Speichert über das Model den RecipeRating.
	 */
	private void saveRating() {
		
		// The rating takes the model's recipe, the widget value, the note text and the current
		// time in milliseconds as a Timestamp.
		try {
			// Konstruiere ein Rating und speichere es
			RecipeRating rating = new RecipeRating(model.getRecipe(), ratingWidget.getRating(), textAreaNote.getText(), 
					new Timestamp(new Date().getTime()));
			
			model.saveRating(rating);
		} catch(DaoException daoe){
			// The dialog has no parent component, so it does not belong to this panel's window.
			JOptionPane.showMessageDialog(null, "Die Bewertung konnte nicht gespeichert werden:\n" + daoe.getMessage());
			daoe.printStackTrace();
		}
	
	}
	
	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	public void removeActionListener(ActionListener l) {
		if (listeners == null) {
			return;
		}
		listeners.remove(l);
	}

	public void setNavigationButtonText(String text) {
		btNavigation.setText(text);
	}

	/**
	 * The original button event is passed on unchanged, so listeners can tell this panel apart by
	 * its action command "Finish_Navigation". The Vector iterator fails fast, so a listener must
	 * not add or remove listeners during this loop.
	 */
	public void fireActionPerformed(ActionEvent evt) {
		for (ActionListener l : listeners) {
			l.actionPerformed(evt);
		}
	}

	public JButton getNavigationButton() {
		return btNavigation;
	}
}
