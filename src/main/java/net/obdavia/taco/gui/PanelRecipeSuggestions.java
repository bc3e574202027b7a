package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.obdavia.taco.gui.bling.FadingPanel;
import net.obdavia.taco.gui.models.PanelRecipeSuggestionsModel;
import net.obdavia.taco.model.Recipe;

/**
 * Repräsentiert einen GUI-Panel für einen Listenelement mit Rezeptvorschlägen.
 * 
 * 
 */
public class PanelRecipeSuggestions extends FadingPanel {
	
	// GUI-Komponenten
	private JButton btNavigation;
	private JButton btEditRecipe;
	private JList suggestedRecipesList;
	private JPanel panelSouth;
	private JScrollPane scrollPane;
	
	// Observer
	private Vector<ListSelectionListener> listSelectionListeners;
	private Vector<MouseListener> mouseListeners;
	private Vector<ActionListener> listeners;

	// Model
	private PanelRecipeSuggestionsModel model;

	/**
	 * Konstruktor.
	 * @param model Model gehört zum List-MVC
	 */
	public PanelRecipeSuggestions(PanelRecipeSuggestionsModel model) {
		
		// These are created before initComponents, which configures them and lays them out.
		btNavigation = new JButton();
		btEditRecipe = new JButton("Rezept bearbeiten");
		panelSouth = new JPanel();
		scrollPane = new JScrollPane(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// These are panel-level listener lists, separate from the listeners of the inner JList.
		listSelectionListeners = new Vector<ListSelectionListener>();
		mouseListeners = new Vector<MouseListener>();
		listeners = new Vector<ActionListener>();
		

		// Model setzen
		this.model = model;

		// GUI initialisieren
		initComponents();
	}

	
	// Initialisierung der einzelnen Objekte
	private void initComponents() {

		// Hilfsobjekt gridBagConstraints
		GridBagConstraints gridBagConstraints;
		
		// Listenelement-Renderer für die Anzeige im JList
		ListItemRecipeRenderer renderer = new ListItemRecipeRenderer();
		
		// Vorschläge-Liste
		suggestedRecipesList = new JList(model.getSuggestedRecipesListModel());
		suggestedRecipesList.setCellRenderer(renderer);
		suggestedRecipesList.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The event is re-issued with this panel as its source, so outside listeners see
				// the panel rather than the inner list. The indices and the adjusting flag are
				// copied.
				selectedRecipeChanged(new ListSelectionEvent(PanelRecipeSuggestions.this, e.getFirstIndex(), e.getLastIndex(), e.getValueIsAdjusting()));
			}
		});
		
		// Hauptpanel
		setPreferredSize(new java.awt.Dimension(400, 400));
		setLayout(new java.awt.BorderLayout());
		
		// MouseListener für Rezeptvorschlägenliste
		suggestedRecipesList.addMouseListener(new MouseAdapter() {
			// Every click on the list is routed here. The double-click filter lives in
			// fireMousePerformed.
			public void mouseClicked(MouseEvent evt) {
				fireMousePerformed(evt);
			}
		});
		
		// Liste mit ScrollPane
		scrollPane.setViewportView(suggestedRecipesList);
		add(scrollPane);
		
		scrollPane.setViewportView(suggestedRecipesList);
		add(scrollPane, java.awt.BorderLayout.CENTER);

		// Panel mit Navigationelementen und weiteren Buttons
		panelSouth.setBorder(BorderFactory.createTitledBorder(""));
		panelSouth.setLayout(new java.awt.GridBagLayout());
		
		// Button "Rezept anzeigen"
		btNavigation.setEnabled(false);
		btNavigation.setText("Rezept anzeigen");
		btNavigation.setActionCommand("Possibilities_Navigation");
		btNavigation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireActionPerformed(evt);
			}

		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		panelSouth.add(btNavigation, gridBagConstraints);
		
		// Button für Bearbeiten (wird nicht in das Panel eingefügt)
		btEditRecipe.setActionCommand("Possibilities_Edit");
		btEditRecipe.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				fireActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;	
		
		// Dieses Panel im Süden darstellen
		add(panelSouth, java.awt.BorderLayout.SOUTH);
	}
	
	/**
	 * Schaltet alle zugehörigen Aktionsobserver über die Änderungen von den in der Liste selektierten Rezept in Kenntnis.
	 */
	private void selectedRecipeChanged(ListSelectionEvent ev) {
		Recipe selectedRecipe = getSelectedRecipe();
		
		// Set the enabled or disabled state of the button.
		btNavigation.setEnabled(selectedRecipe != null);
		
		// Notify all listeners about the change:
		for (ListSelectionListener l : listSelectionListeners) {
			// Listeners also receive the intermediate events fired while valueIsAdjusting is true.
			l.valueChanged(ev);
		}
	}
	
	public Recipe getSelectedRecipe() {
		// Returns null when nothing is selected. A list entry that is not a Recipe makes this cast
		// throw.
		return (Recipe)suggestedRecipesList.getSelectedValue();
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
	
	public void addListSelectionListener(ListSelectionListener l) {
		listSelectionListeners.add(l);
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

	public void fireActionPerformed(ActionEvent evt) {
		for (ActionListener l : listeners) {
			l.actionPerformed(evt);
		}
	}

	/**
	 * Fügt einen MouseListener hinzu
	 */
	public void addMouseListener(MouseListener ml) {
		// This overrides the component method. Listeners go only into this list and are reached
		// solely through fireMousePerformed, never by clicks on the panel itself.
		mouseListeners.add(ml);
	}

	/**
	 * Entfernt einen MouseListener.
	 */
	public void removeMouseListener(MouseListener ml) {
		if (mouseListeners == null) {
			return;
		}
		mouseListeners.remove(ml);
	}

	/**
	 * Benachrichtigt bei einem Doppelklick auf ein ausgewähltes Rezept alle MouseListener.
	 */
	public void fireMousePerformed(MouseEvent evt) {
		for (MouseListener ml : mouseListeners) {
			
			// Handelt es sich um ein doppelten Mausklick?
			if (evt.getClickCount() == 2 && suggestedRecipesList.getSelectedIndex() != -1){
				ml.mouseClicked(evt);
			}
		}
	}

	public JButton getNavigationButton() {
		return btNavigation;
	}
}
