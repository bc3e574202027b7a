/*
 * Shows one recipe in detail: title, source, rating, duration, portions, image, ingredient list
 * and preparation text. The panel follows PanelRecipeModel. When the model switches recipes, a
 * listener moves a data-changed subscription from the old recipe to the new one and redraws, so
 * later edits to the shown recipe also redraw through displayRecipe. The portions spinner feeds
 * back into the model through updatePortions. The navigation button only forwards its click to the
 * panel's own ActionListeners.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.obdavia.taco.gui.bling.FadingPanel;
import net.obdavia.taco.gui.models.PanelRecipeModel;
import net.obdavia.taco.gui.models.ValueChangedEvent;
import net.obdavia.taco.gui.models.ValueChangedListener;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.widgets.RatingWidget;

/**
 * JPanel zur Darstellung der GUI des TACO-Prototyps.
 * 
 */
public class PanelRecipe extends FadingPanel {

	// Variablendeklaration
	private JScrollPane scrollPanePreparation = new JScrollPane();
	private JButton btNavigation = new JButton();
	private JLabel lbPersons = new JLabel("Personen: ");
	private JSpinner spinnerPersons = new JSpinner();
	private JLabel lbDuration = new JLabel("Dauer");
	private JLabel lbRecipeName = new JLabel("Rezeptname");
	private JLabel lbResource = new JLabel("Quelle: ");
	/**
	 * The ingredients list reads from this model; displayRecipe clears and refills it on every
	 * redraw.
	 */
	private DefaultListModel listModelIngredients = new DefaultListModel<IngredientAmount>();
	private JList listIngredients = new JList<IngredientAmount>(listModelIngredients);
	private JPanel panelImage = new JPanel();
	private JPanel panelIngredientsImage = new JPanel();
	private JPanel panelIngredientsImageLeft = new JPanel();
	private JPanel panelIngredientsImageRight = new JPanel();
	private JPanel panelNorth = new JPanel();
	private JPanel panelPreparation = new JPanel();
	private JPanel panelRecipeName = new JPanel();
	private JPanel panelSouth = new JPanel();
	private JScrollPane scrollPaneIngredients = new JScrollPane();
	private JTextArea textAreaPreparation = new JTextArea();
	/**
	 * Display-only here: it is set non-editable in initComponents, and displayRecipe fills it with
	 * the average or the latest rating.
	 */
	private RatingWidget ratingWidget = new RatingWidget();
	private JLabel lbRating = new JLabel();

	private Vector<ActionListener> listeners = new Vector<ActionListener>();
	/**
	 * Supplies the latest rating shown by displayRecipe and receives portion changes from the
	 * spinner.
	 */
	private PanelRecipeModel model;

	public PanelRecipe(PanelRecipeModel model) {
		this.model = model;
		
		// Setze Listener, der auf Datenveränderungen am Rezept hört.
		ActionListener recipeChanged = new ActionListener() {
			// The event source must be the Recipe whose data changed; the cast fails for any other
			// source.
			public void actionPerformed(ActionEvent event) {
				Recipe recipe = (Recipe)event.getSource();
				PanelRecipe.this.displayRecipe(recipe);
			}
		};
		
		model.addRecipeChangedListener(new ValueChangedListener<Recipe>() {
			public void valueChanged(ValueChangedEvent<Recipe> event) {
				// The first recipe has no predecessor, so there is nothing to unsubscribe. Without
				// this removal, every recipe shown earlier would keep redrawing this panel when
				// its data changed.
				if (event.getOldValue() != null)  {
					event.getOldValue().removeDataChangedListener(recipeChanged);
				}
				// The new value is dereferenced here, so the model must never report a switch to a
				// null recipe.
				event.getNewValue().addDataChangedListener(recipeChanged);
				
				// Rezept anzeigen.
				PanelRecipe.this.displayRecipe(event.getNewValue());
			}
		});
		
		// Initialisiere die GUI.
		initComponents();
	}

	/**
	 * Initialisiert die GUI-Komponenten.
	 */
	private void initComponents() {

		// Root
		setMaximumSize(new Dimension(500, 500));
		setMinimumSize(new Dimension(500, 500));
		setPreferredSize(new Dimension(500, 500));
		setLayout(new BorderLayout());

		// Panel für Navigationselemente
		panelSouth.setBorder(BorderFactory.createTitledBorder(""));
		panelSouth.setLayout(new GridBagLayout());
		btNavigation.setText("Weiter");
		btNavigation.setActionCommand("Recipe_Navigation");
		btNavigation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				fireActionPerformed(evt);
			}

		});
		panelSouth.add(btNavigation, new GridBagConstraints());
		add(panelSouth, BorderLayout.SOUTH);

		// Panel für Rezeptdaten
		panelNorth.setBorder(BorderFactory.createTitledBorder(""));
		// Three rows of equal height: the title block, then ingredients and image side by side,
		// then the preparation text.
		panelNorth.setLayout(new GridLayout(3, 1));
		panelRecipeName.setLayout(new GridBagLayout());
		lbRecipeName.setFont(new java.awt.Font("Lucida Grande", Font.BOLD, 24));

		java.awt.GridBagConstraints gridBagConstraints;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The four rows of the title block (name, source, rating widget, rating date) share the
		// same 150-pixel extra width and 30-pixel left inset, so they line up at one left edge.
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelRecipeName.add(lbRecipeName, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelRecipeName.add(lbResource, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelRecipeName.add(ratingWidget, gridBagConstraints);
		ratingWidget.setEditable(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.ipadx = 150;
		gridBagConstraints.insets = new java.awt.Insets(0, 30, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelRecipeName.add(lbRating, gridBagConstraints);

		panelNorth.add(panelRecipeName);

		// The left half holds the ingredient list; the right half holds the image, the duration
		// and the portions spinner on a small grid.
		panelIngredientsImage.setLayout(new java.awt.GridLayout(1, 2));
		panelIngredientsImageLeft
				.setBorder(javax.swing.BorderFactory
						.createTitledBorder("Zutaten"));
		panelIngredientsImageLeft.setLayout(new java.awt.BorderLayout());
		scrollPaneIngredients.setViewportView(listIngredients);
		panelIngredientsImageLeft.add(scrollPaneIngredients,
				java.awt.BorderLayout.CENTER);
		panelIngredientsImage.add(panelIngredientsImageLeft);
		panelIngredientsImageRight.setLayout(new java.awt.GridBagLayout());

		// Renderer für die Zutatenliste
		listIngredients.setCellRenderer(new IngredientAmountListCellRenderer());

		// Panel für das Rezeptbild
		panelImage.setLayout(new BorderLayout());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The image and the duration span both grid columns. The portions label and the spinner
		// split row 2 into column 0 and column 1.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelIngredientsImageRight.add(panelImage, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.gridwidth = 2;
		panelIngredientsImageRight.add(lbDuration, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		panelIngredientsImageRight.add(lbPersons, gridBagConstraints);

		// The listener is registered before the model is replaced below. It still hears changes
		// made through the spinner, which later include the value set by displayRecipe.
		spinnerPersons.addChangeListener(new javax.swing.event.ChangeListener() {
			public void stateChanged(javax.swing.event.ChangeEvent evt) {
				Integer portions = (Integer)spinnerPersons.getValue();
				
				// inform the model of the change:
				model.updatePortions(portions);
			}
		});
		// Portions start at 1 and step by 1 within 1 to 99.
		spinnerPersons.setModel(new javax.swing.SpinnerNumberModel(1, 1, 99, 1));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.insets = new java.awt.Insets(2, 0, 3, 1);
		panelIngredientsImageRight.add(spinnerPersons, gridBagConstraints);

		panelIngredientsImage.add(panelIngredientsImageRight);
		panelNorth.add(panelIngredientsImage);

		// Zubereitung
		panelPreparation.setBorder(javax.swing.BorderFactory
				.createTitledBorder("Zubereitung"));
		panelPreparation.setLayout(new java.awt.BorderLayout());
		textAreaPreparation.setColumns(20);
		textAreaPreparation.setRows(5);
		// The preparation text is read-only; word wrapping keeps long instructions inside the
		// visible width.
		textAreaPreparation.setEditable(false);
		textAreaPreparation.setLineWrap(true);
		textAreaPreparation.setWrapStyleWord(true);
		scrollPanePreparation.setViewportView(textAreaPreparation);

		panelPreparation.add(scrollPanePreparation,
				java.awt.BorderLayout.CENTER);

		panelNorth.add(panelPreparation);
		add(panelNorth, BorderLayout.CENTER);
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
	 * Forwards the button event unchanged, so listeners can match the action command
	 * "Recipe_Navigation". Listeners must not change the list during the loop, since the Vector
	 * iterator fails fast.
	 */
	public void fireActionPerformed(ActionEvent evt) {
		for (ActionListener l : listeners) {
			l.actionPerformed(evt);
		}
	}
	
	/**
	 * Füllt alle Komponenten mit Daten des angegebenen Rezepts.
	 */
	public void displayRecipe(Recipe recipe) {

		// Rezeptdaten einfügen

		lbDuration.setText("Dauer: " + recipe.getDuration() + " Minuten");
		// Setting the spinner value fires the change listener when the value differs, so
		// displaying a recipe also calls model.updatePortions with the recipe's own portions.
		spinnerPersons.setValue(recipe.getPortions());
		textAreaPreparation.setText(recipe.getInstructions());
		lbResource.setText("von " + recipe.getSource());
		lbRecipeName.setText(recipe.getTitle());
		// This average holds only when no rating exists; a latest rating below overwrites the
		// widget.
		ratingWidget.setRating(recipe.getAverageRating());
		
		// Wenn vorhanden, den RecipeRating einfügen
		if (model.getLatestRating() != null) {
			
			// Formats the rating date as two-digit day, two-digit month and four-digit year,
			// separated by dots.
			SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
			ratingWidget.setRating(model.getLatestRating().getRating());
			lbRating.setText("zuletzt gekocht am "
					+ sdf.format(model.getLatestRating().getDate()));
			
		} else {
			lbRating.setText("noch nie gekocht");
		}
		
		// Rezeptbild
		try {
			// Image vorhanden?
			if (recipe.getImage() != null) {
				// The old image label is removed first so only one image shows. revalidate is
				// needed because components change after the panel was laid out.
				panelImage.removeAll();
				panelImage
						.add(new JLabel(new ImageIcon(recipe.getImage()
								.getImage())));
				panelImage.revalidate();
				// Wenn nicht, dann no-image-Bild
			} else {
					// The placeholder is loaded from the classpath. If the resource is missing,
					// getResource yields null and ImageIO.read throws, which leads to the catch
					// block.
					String filename = "/images/no-image-100.png";
					panelImage.removeAll();
					panelImage
							.add(new JLabel(new ImageIcon(
									ImageIO.read(PanelRecipe.class
											.getResource(filename)))));
					panelImage.revalidate();
			}
		} catch (Exception e) {
			// Hintergrundfarbe Weiß
			panelImage.setBackground(Color.WHITE);
			// Bildmaßen
			panelImage.setPreferredSize(new Dimension(100, 100));
		}

		// Zutaten-Liste
		listModelIngredients.removeAllElements();

		// The list is always cleared above. A recipe without ingredients therefore shows an empty
		// list rather than the previous recipe's entries.
		if (recipe.getIngredients() != null) {
			Iterator<IngredientAmount> it = recipe.getIngredients().iterator();
			IngredientAmount ia;
			while (it.hasNext()) {
				ia = it.next();
				listModelIngredients.addElement(ia);
			}
		}
	}
	
	/**
	 * Exposes the button itself, so callers can change its state or text beyond
	 * setNavigationButtonText.
	 */
	public JButton getNavigationButton() {
		return btNavigation;
	}
}
