/*
 * Lets the user create or edit one recipe: title, source, image, ingredient list, duration,
 * portion count and preparation text. The constructor builds the widgets in initComponents, fills
 * them from the model's recipe in setRecipe, and then wires the undo listeners. Edits stay in the
 * widgets, the table model and recipeImage until btOKClicked checks the title, writes every value
 * into the model's recipe (creating one if the model has none), sets isOK and disposes the dialog.
 * Callers read isOK() once setVisible returns. Adding and removing ingredients go through
 * addIngredient and removeIngredient, and each is recorded as an undo action on the shared model,
 * which also drives the enabled state of the undo button.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

import net.obdavia.taco.dao.jdbc.IngredientDaoJdbc;
import net.obdavia.taco.gui.models.DialogAddAndEditRecipeModel;
import net.obdavia.taco.gui.models.DialogAddIngredientAmountModel;
import net.obdavia.taco.gui.models.IngredientAmountTableModel;
import net.obdavia.taco.gui.models.undo.TextComponentChangeListener;
import net.obdavia.taco.gui.models.undo.UndoAddIngredient;
import net.obdavia.taco.gui.models.undo.UndoRemoveIngredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeImage;

/**
 * Dialog for creating or editing a single recipe
 * 
 */
public class DialogAddAndEditRecipe extends javax.swing.JDialog {
    private JScrollPane scrollPanePreparation = new JScrollPane();
    private JButton btCancel = new JButton("Abbrechen");
    private JButton btOK = new JButton("OK");
    private JButton btUndo = new JButton("Rückgängig");
    private JLabel lbDuration = new JLabel("Dauer: ");
    private JLabel lbDurationUnit = new JLabel(" Minute");

    private JLabel lbPersons = new JLabel("Menge: ");
    private JLabel lbPersonsUnit = new JLabel(" Person");
    private JLabel lbRecipeTitle = new JLabel("Rezept Titel: ");
    /**
     * Working list of IngredientAmount rows in one column. On OK its rows become the recipe's
     * ingredients. The static colNames is already set when this instance field is initialised.
     */
    private IngredientAmountTableModel tableModel = new IngredientAmountTableModel(colNames);

	/**
	 * No row sorter is installed, so the selected view rows used by the delete and double-click
	 * handlers are also indices into tableModel.
	 */
	private JTable tableIngredients = new JTable(tableModel);

    private JPanel panelDurationPersonsRight = new JPanel();
    private JPanel panelIngredientsDurationPersons = new JPanel();
    private JPanel panelIngredientsDurationPersonsLeft = new JPanel();
    private JPanel panelCenter = new JPanel();
    private JPanel panelPreparation = new JPanel();
    private JPanel panelRecipeName = new JPanel();
    private JPanel panelSouth = new JPanel();
    private JScrollPane scrollPaneIngredients = new JScrollPane();
    private JTextArea textAreaPreparation = new JTextArea("");
    private JSpinner spinnerDuration = new JSpinner();
    private JSpinner spinnerPersons = new JSpinner();
    private JTextField tfRecipeTitle = new JTextField();
    private JLabel lbResource = new JLabel("Quelle:");
    private JTextField tfResource = new JTextField();
    private JPanel panelIngredientsButtons = new JPanel();
    private JButton btIngredientsAdd = new JButton("Hinzufügen");
    private JButton btIngredientsDelete = new JButton("Entfernen");
    private JPanel panelResourceTitle = new JPanel();
    private JPanel panelImage = new JPanel();
    /**
     * Null until setRecipe finds an image on the recipe or the user picks a file. It is applied to
     * the recipe on OK only when non-null, so a recipe's existing image survives when no new one
     * is chosen.
     */
    private RecipeImage recipeImage = null;
    private JButton btChooseImage = new JButton("Bild wählen ... ");
    private JPanel panelImageChoose = new JPanel();

    private boolean isOK = false; // Whether the user has clicked the OK button to leave the dialog
    /**
     * Supplies the recipe being edited, the models for the ingredient sub-dialog and the undo
     * stack shared by all undo listeners.
     */
    private DialogAddAndEditRecipeModel model = null;
    private IngredientDaoJdbc ingredientDao = null;
    private static final String[] colNames = {"Zutat"};

    /* Maps text components of this dialog 
     * to their previous content */
    private Map<JTextComponent, String> textContents = new HashMap<JTextComponent, String>();

    /**
     * Creates a new Dialog
     * 
     */
    public DialogAddAndEditRecipe(java.awt.Frame parent, boolean modal, DialogAddAndEditRecipeModel model) {
        // When modal is true, the caller's setVisible blocks until dispose is called by OK or
        // cancel.
        super(parent, modal);

        this.model = model;

        // Must run before setRecipe, because initComponents installs new SpinnerNumberModels
        // starting at 1; if it ran later it would overwrite the duration and portions loaded from
        // the recipe.
        initComponents();

        setLocationRelativeTo(parent);

        // With a null recipe nothing is loaded, so the title and source stay empty and both
        // spinners stay at 1.
        setRecipe(model.getRecipe());
        if (model.getRecipe() == null) {
        	setTitle("Neues Rezept anlegen");
        } else {
        	setTitle("Rezept bearbeiten");
        }
        
        registerUndoHandler();
    }

    /**
     * Register listeners which take care of the undo
     */
    private void registerUndoHandler() {
    	// Each of the five editable fields gets its own TextComponentChangeListener instance, all
    	// sharing the same model. For the two spinners the listener is attached to the spinner
    	// component itself.
    	tfRecipeTitle.addFocusListener(new TextComponentChangeListener(model));
    	textAreaPreparation.addFocusListener(new TextComponentChangeListener(model));
    	spinnerDuration.addFocusListener(new TextComponentChangeListener(model));
    	spinnerPersons.addFocusListener(new TextComponentChangeListener(model));
    	tfResource.addFocusListener(new TextComponentChangeListener(model));
    	
    	// The model fires this whenever its undo stack changes, so the button is enabled exactly
    	// while hasUndoEvents() is true; it starts disabled in initComponents.
    	model.addUndoEventsChangedListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				btUndo.setEnabled(model.hasUndoEvents());
			}
    		
    	});
    }


    private void initComponents() {
        // pack() at the end of this method uses this 500 x 500 preferred size.
        setPreferredSize(new java.awt.Dimension(500, 500));
        // Closing through the window frame leaves isOK false, the same result as the cancel
        // button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // panel South: save, cancel and undo buttons
        panelSouth.setBorder(BorderFactory.createTitledBorder(""));
        panelSouth.setLayout(new GridBagLayout());

        // Replaces the "OK" caption given where the field is declared.
        btOK.setText("Rezept speichern");
        btOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btOKClicked(evt);
            }
        });
        panelSouth.add(btOK,new GridBagConstraints());

        btCancel.setText("Abbrechen");
        btCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btCancelClicked(evt);
            }
        });
        panelSouth.add(btCancel, new GridBagConstraints());

        btUndo.setText("Rückgängig");
        btUndo.setEnabled(false);
        btUndo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The model performs the undo; the button's enabled state is then refreshed by the
                // listener set up in registerUndoHandler.
                model.undoAction();
            }
        });
        panelSouth.add(btUndo, new GridBagConstraints());

        getContentPane().add(panelSouth, BorderLayout.SOUTH);

        // middle panel: with titled border
        panelCenter.setBorder(BorderFactory.createTitledBorder(""));
        // Three equal rows: image, title and source on top; ingredients with duration and persons
        // in the middle; preparation text at the bottom.
        panelCenter.setLayout(new GridLayout(3, 1)); 

        // -- image panel panelImageChoose
        panelImageChoose.setLayout(new BorderLayout());

	    panelImageChoose.add (panelImage, BorderLayout.CENTER);
        
        // The 100 x 110 minimum and the 100 x 100 preferred size below match the 100 x 100 images
        // shown here.
        panelImage.setMinimumSize(new Dimension(100, 110));
	    panelImageChoose.add (btChooseImage, BorderLayout.SOUTH);
	    btChooseImage.addActionListener(new java.awt.event.ActionListener() {
	        public void actionPerformed(java.awt.event.ActionEvent evt) {
	            btChooseImageClicked(evt);
	        }
	    });

        panelRecipeName.setLayout(new GridBagLayout());


        panelImage.setPreferredSize ( new Dimension (100, 100));
        // show default image
	    String filename = "/images/no-image-100.png";
        // The placeholder is read from the classpath relative to PanelRecipe. On IOException the
        // trace is printed and the panel stays empty.
        try {
	        panelImage.add(new JLabel(new ImageIcon(ImageIO.read(PanelRecipe.class.getResource(filename)))));
		} catch (IOException e) {
			e.printStackTrace();
		}
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Padding around the image column: 14 px above and below, 30 px left, 70 px right.
        gridBagConstraints.insets = new Insets(14,30, 14, 70);
        panelRecipeName.add (panelImageChoose, gridBagConstraints);


        // Panel with recipe name and source
        panelResourceTitle.setLayout(new GridBagLayout());

        lbRecipeTitle.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 24));
        lbRecipeTitle.setText("Rezepttitel: ");
        gridBagConstraints = new GridBagConstraints();
        // Title label, title field, source label and source field all sit in column 1, stacked in
        // rows 0 to 3.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelResourceTitle.add (lbRecipeTitle, gridBagConstraints);

        // -- title text field tfRecipeTitle
        tfRecipeTitle.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 18));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Widens the title field 200 px beyond its minimum width.
        gridBagConstraints.ipadx = 200;
        panelResourceTitle.add (tfRecipeTitle, gridBagConstraints);

        // -- resource label lbResource
        lbResource.setText("Quelle: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelResourceTitle.add (lbResource, gridBagConstraints);
        
        // -- Resource text field tfResource
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelResourceTitle.add (tfResource, gridBagConstraints);
        
        // Default constraints place this block to the right of the image column in the same row.
        panelRecipeName.add (panelResourceTitle, new GridBagConstraints());
        
        panelCenter.add(panelRecipeName);

        // Panel: panelIngredientsDurationPersons
        // left side: ingredients
        // right side: duration and portions
        panelIngredientsDurationPersons.setLayout(new java.awt.GridLayout(1, 2));
        panelIngredientsDurationPersonsLeft.setBorder(BorderFactory.createTitledBorder("Zutaten"));
        panelIngredientsDurationPersonsLeft.setLayout(new java.awt.BorderLayout());

        // -- Tabelle tableIngredients
        tableIngredients.addMouseListener(new java.awt.event.MouseAdapter() {
            // mouseClicked also fires on single clicks; the handler filters for a click count of
            // 2.
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tableMouseDoubleClicked(evt);
            }
        });
        scrollPaneIngredients.setViewportView(tableIngredients);
        
        panelIngredientsDurationPersonsLeft.add(scrollPaneIngredients, BorderLayout.CENTER);
        
        // -- erste Reihe: Buttons
        panelIngredientsButtons.setLayout(new GridBagLayout());

        btIngredientsAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btIngredientsAddClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelIngredientsButtons.add(btIngredientsAdd, gridBagConstraints);

        btIngredientsDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btIngredientsDeleteClicked(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelIngredientsButtons.add(btIngredientsDelete, gridBagConstraints);
        panelIngredientsDurationPersonsLeft.add(panelIngredientsButtons, BorderLayout.SOUTH);

        panelIngredientsDurationPersons.add(panelIngredientsDurationPersonsLeft);

        // right side: panelDurationPersonsRight
        panelDurationPersonsRight.setBorder(BorderFactory.createTitledBorder(" "));
        panelDurationPersonsRight.setLayout(new GridBagLayout());
        
        // Dauer
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Default relative constraints put the duration label and the spinner added after it in
        // row 0. The unit label is placed explicitly in column 2.
        panelDurationPersonsRight.add(lbDuration, gridBagConstraints);

        spinnerDuration.setPreferredSize(new java.awt.Dimension(40, 20));
        spinnerDuration.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                // Chooses singular or plural: a value of 1 shows " Minute", and any other value,
                // e.g. 30, shows " Minuten".
                if (((Integer)spinnerDuration.getValue()).intValue() == 1) {
                    lbDurationUnit.setText(" Minute");
                } else {
                    lbDurationUnit.setText(" Minuten");                    
                }
            }
        });
        // Range 1 to 999 in steps of 1, starting at 1, so the value is always an Integer, which
        // the cast in the change listener relies on.
        spinnerDuration.setModel(new SpinnerNumberModel(1, 1, 999, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelDurationPersonsRight.add(spinnerDuration, gridBagConstraints);

        // Menge
        spinnerPersons.setPreferredSize(new java.awt.Dimension(40, 20));
        spinnerPersons.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                // Same rule as for duration: 1 shows " Person", and 4 shows " Personen".
                if (((Integer)spinnerPersons.getValue()).intValue() == 1) {
                    lbPersonsUnit.setText(" Person");
                } else {
                    lbPersonsUnit.setText(" Personen");                    
                }
            }
        });
        spinnerPersons.setModel(new SpinnerNumberModel(1, 1, 999, 1));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelDurationPersonsRight.add(spinnerPersons, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelDurationPersonsRight.add(lbPersons, gridBagConstraints);
        

        lbDurationUnit.setPreferredSize(new java.awt.Dimension(60, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelDurationPersonsRight.add(lbDurationUnit, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        lbPersonsUnit.setPreferredSize(new java.awt.Dimension(60, 20));
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        panelDurationPersonsRight.add(lbPersonsUnit, gridBagConstraints);
        
        panelIngredientsDurationPersons.add(panelDurationPersonsRight);

        panelCenter.add(panelIngredientsDurationPersons);

        // PanelPreparation: panelPreparation
        panelPreparation.setBorder(javax.swing.BorderFactory.createTitledBorder("Zubereitung"));
        panelPreparation.setLayout(new java.awt.BorderLayout());

        textAreaPreparation.setColumns(20);
        textAreaPreparation.setRows(5);
        textAreaPreparation.setLineWrap(true);
        textAreaPreparation.setWrapStyleWord(true);
        scrollPanePreparation.setViewportView(textAreaPreparation);
        panelPreparation.add(scrollPanePreparation, BorderLayout.CENTER);
        panelCenter.add(panelPreparation);

        getContentPane().add(panelCenter, BorderLayout.CENTER);

        pack();
    }

    /**
     * Ok button is clicked check values and save values in object
     * 
     */
    private void btOKClicked(java.awt.event.ActionEvent evt) {
    	// use textfield not model!!
    	String title = tfRecipeTitle.getText().trim();
    	// The title is trimmed first, so a title of only spaces is rejected and the dialog stays
    	// open with nothing written.
    	if (title.equals("")) {
    		JOptionPane.showMessageDialog(null, "Rezept Titel eintragen!");
    		return;
    	}
    	Integer duration;
    	try {
        	// Converts the spinner value through its string form. Integer values from the
        	// SpinnerNumberModel parse, and any other value shows a message and keeps the dialog
        	// open.
        	duration = Integer.parseInt(spinnerDuration.getValue().toString());
    	} catch (NumberFormatException nfe) {
    		JOptionPane.showMessageDialog(null, "Dauer muss eine Zahl sein!");
    		return; 
    	}
    	Integer portions;
    	try {
    		portions = Integer.parseInt(spinnerPersons.getValue().toString());
    	} catch (NumberFormatException nfe) {
    		JOptionPane.showMessageDialog(null, "Anzahl der Personen muss eine Zahl sein!");
    		return; 
    	}
    	
    	// An existing recipe is modified in place. Recipe fields are written only here, so
    	// cancelling leaves them untouched.
    	Recipe recipe = model.getRecipe();
    	if (recipe == null) {
    		// a new recipe: created here and handed to the model
    		recipe = new Recipe();
    		model.setRecipe(recipe);
    	}
    	recipe.setInstructions(textAreaPreparation.getText());
    	recipe.setSource(tfResource.getText());
    	// The ingredient list comes from the table model, including rows added or removed in this
    	// session.
    	recipe.setIngredients(tableModel.getRows());
    	// The image is linked in both directions, recipe to image and image back to recipe.
    	if (recipeImage != null) {
    		recipe.setImage(recipeImage);
            recipeImage.setRecipe(recipe);
    	}
    	// The trimmed title from the check above is stored, not the raw field text.
    	recipe.setTitle(title);
    	recipe.setDuration(duration);
    	recipe.setPortions(portions);

    	// isOK is set before dispose so that a caller waiting on the modal setVisible reads true.
    	isOK = true;
    	dispose();
    }
    
    /**
     * Add an ingredientAmount if item is not yet in table
     * @param ia
     * @throws DuplicateEntryException
     */
    public void addIngredient(IngredientAmount ia) throws DuplicateEntryException {
    	// Duplicates are judged by ingredient only, not by amount: adding 200 g of flour when a
    	// row with 100 g of flour exists throws, and the table is left unchanged.
    	for (IngredientAmount i: tableModel.getRows()) {
    		if (i.getIngredient().equals(ia.getIngredient())) {
    			throw new DuplicateEntryException();
    		}
    	}
    	tableModel.add(ia);
    }
    /**
     * Cancel button is clicked: close dialog
     * 
     */
    private void btCancelClicked(java.awt.event.ActionEvent evt) {
        // Nothing is written to the recipe; isOK is cleared so the caller discards the session.
        isOK = false;
        dispose();
    }

    /** Returns whether the user has clicked OK and the dialog has thereby been accepted
     * 
     * @return The user clicked OK
     */
    public boolean isOK() {
        return isOK;
    }

    /**
     * Sets the provided recipe into the dialog
     * @param recipe
     */
    private void setRecipe(Recipe recipe) {
    	// A null recipe leaves every widget at its default.
    	if (recipe != null) {
    		spinnerDuration.setValue(recipe.getDuration());
			spinnerPersons.setValue(recipe.getPortions());
			textAreaPreparation.setText(recipe.getInstructions());
			tfResource.setText(recipe.getSource());
			tfRecipeTitle.setText(recipe.getTitle());
			// Any exception while showing the image is caught, and the panel then gets a white
			// background instead.
			try {
		    	// recipeImage is set only when the recipe has an image; otherwise the placeholder
		    	// is shown and recipeImage keeps its current value.
		    	if (recipe.getImage() != null) {
		    		recipeImage = recipe.getImage();
					
					panelImage.removeAll();
			        panelImage.add(new JLabel(new ImageIcon(recipe.getImage().getImage())));
			        panelImage.revalidate();
		    	} else {
		    	    String filename = "/images/no-image-100.png";
					
					panelImage.removeAll();
			        panelImage.add(new JLabel(new ImageIcon(ImageIO.read(PanelRecipe.class.getResource(filename)))));
			        panelImage.revalidate();
		    	}
			} catch (Exception e) {
				// image could not be loaded
		        panelImage.setBackground(Color.WHITE);
			} 
			
			// The ingredient rows are loaded last, after the scalar fields and the image.
			tableModel.setRows(recipe.getIngredients());
    	} 
    }

    /**
	 * Start the dialog to add a new item
	 * @param evt
	 */
	private void btIngredientsAddClicked(ActionEvent evt) {
		// The model supplies the sub-dialog's model. Because that dialog is modal, the result is
		// read right after setVisible returns.
		DialogAddIngredientAmountModel dialogModel = model.getAddIngredientAmountModel();
		
		DialogAddIngredientAmount dlg = new DialogAddIngredientAmount(null, true, dialogModel);
		dlg.setVisible(true);

		if (dlg.isOK()) {
			// ok was clicked add selected ingredient to table model
			try {
				IngredientAmount ia = dialogModel.getIngredientAmount();
				// The undo action is built first but recorded only after addIngredient succeeds; a
				// DuplicateEntryException skips addUndoAction, so a rejected add leaves no undo
				// entry.
				UndoAddIngredient action = new UndoAddIngredient(this, ia);
				addIngredient(ia);
				model.addUndoAction(action);
			} catch (DuplicateEntryException e) {
				JOptionPane.showMessageDialog(null, "Zutat bereits vorhanden");
			}
		}
	}

	/**
	 *  Remove a selected item from the table's model
	 * @param evt
	 */
	private void btIngredientsDeleteClicked(ActionEvent evt) {
		// getSelectedRow() is -1 when nothing is selected, so the range check makes the button do
		// nothing in that case.
		if (tableIngredients.getSelectedRow() >= 0 && tableIngredients.getSelectedRow() < tableModel.getRowCount()) {
			IngredientAmount ia = tableModel.getRow(tableIngredients.getSelectedRow());
			// The row is removed by equality through removeIngredient, the same public method the
			// undo action can call. The undo entry is recorded after the removal.
			UndoRemoveIngredient action = new UndoRemoveIngredient(this, ia);
			removeIngredient(ia);
			model.addUndoAction(action);
		}
	}

	/**
	 * Remove a row from a table
	 * @param ingredientAmount
	 */
	public void removeIngredient(IngredientAmount ingredientAmount) {
		// A linear scan removes only the first row equal to the argument. If no row matches, the
		// table is unchanged.
		for (int n = 0; n < tableModel.getRowCount(); n ++) {
			if (tableModel.getRow(n).equals(ingredientAmount)) {
				tableModel.removeRow(n);
				return;
			}
		}
	}

	private void tableMouseDoubleClicked(java.awt.event.MouseEvent evt) {
		// Only double clicks open the editor. The edit model is built from the selected row's
		// object, and on OK only a row-updated event is fired, so that single row is redrawn from
		// the table model.
		if (evt.getClickCount() == 2) {
			int row = tableIngredients.getSelectedRow();
	        IngredientAmount selectedObject = tableModel.getIngredientAmountAt(row);
			DialogAddIngredientAmountModel dialogModel = model.getEditIngredientAmountModel(selectedObject);
			DialogAddIngredientAmount dlg = new DialogAddIngredientAmount(null, true, dialogModel);
			dlg.setVisible(true);
			if (dlg.isOK()) {
				tableModel.fireTableRowsUpdated(row, row);										
			}
		}
	}

    private void showErrorMessage (String text) {
        // A warning dialog titled "Taco", centred on this dialog.
        JOptionPane.showMessageDialog(this, text, "Taco", JOptionPane.WARNING_MESSAGE);        
    }
    
    /**
     * Selects a new picture from the harddisk to be added to this program.
     * The image is added as a JLabel to the panel.
     * @param evt
     */
    private void btChooseImageClicked(java.awt.event.ActionEvent evt) {
    	JFileChooser fc = new JFileChooser ();
    	// The accessory shows a preview in the chooser, and the filter offers the four listed
    	// extensions.
    	fc.setAccessory (new FileChooserDialogPictureViewer(fc));
    	
    	FileFilter filter = new FileChooserExtensionFileFilter("JPG, JPEG, GIF, PNG",
    			new String[] {"JPG", "JPEG","GIF", "PNG"});
    	fc.setFileFilter(filter);

    	int returnVal = fc.showOpenDialog(this);
    	if (returnVal == JFileChooser.APPROVE_OPTION) {
    		File selectedFile = fc.getSelectedFile ();
    		
    		// JFileChooser keeps its accept-all filter, so the name is checked again
    		// case-insensitively: photo.JPG passes and photo.bmp shows the error.
    		if (
    				!selectedFile.getName().toLowerCase().endsWith(".gif") &&
    				!selectedFile.getName().toLowerCase().endsWith(".jpg") &&
    				!selectedFile.getName().toLowerCase().endsWith(".jpeg") &&
    				!selectedFile.getName().toLowerCase().endsWith(".png")) {
    			showErrorMessage ("Nicht unterstütztes Bildformat!");
    		} else {
    			try {
    				BufferedImage picture = ImageIO.read(selectedFile);
    				// ImageIO.read returns null when no installed reader can decode the file, e.g.
    				// a file renamed to .png that is not a PNG.
    				if (picture == null) {
    					showErrorMessage ("Nicht unterstütztes Bildformat!");
    					return;
    				}
    				// Scaled to exactly 100 x 100 whatever the source proportions, so an 800 x 600
    				// photo is squeezed to 100 x 100. ImageIcon waits for the scaled image to
    				// load, so its width and height are known below.
    				ImageIcon imageIcon = new ImageIcon (picture.getScaledInstance (100, 100, Image.SCALE_SMOOTH));
    				Image image = imageIcon.getImage();
    			
	    			int ih = image.getHeight(this);
	    			int iw = image.getWidth(this);
	    			// Copies the scaled image into an RGB BufferedImage of the same size, which is
	    			// the form RecipeImage stores.
	    			BufferedImage bufferedImage = new BufferedImage(iw, ih, BufferedImage.TYPE_INT_RGB);
	    			bufferedImage.createGraphics().drawImage(image, 0, 0, this);
	    			
	    			// Replaces any earlier choice in this session. The new image reaches the
	    			// recipe only when OK is clicked.
	    			recipeImage = new RecipeImage();
	    			recipeImage.setImage(bufferedImage);
	    			
	    			panelImage.removeAll();
	    	        panelImage.add(new JLabel(new ImageIcon(recipeImage.getImage())));
	    	        panelImage.revalidate();
	                panelImage.repaint();
    			} catch (IOException ioe) {
    	    		ioe.printStackTrace();
    		        panelImage.setBackground(Color.WHITE);
    			}
    	    }
    	}

    	File selFile = fc.getSelectedFile();
    	System.out.println(selFile);
    }
}
