/*
 * Dialog that collects one ingredient amount: an ingredient name and a unit typed into
 * auto-complete combo boxes, a main amount, an optional upper amount and a comment. The
 * constructor reads the model it is given. If the model already holds an IngredientAmount, the
 * fields are prefilled for editing; otherwise both editors are cleared. On OK the entered text is
 * trimmed, checked and handed back through model.setValues. After the dialog closes, the caller
 * reads isOK() to learn whether values were stored; cancel or closing the window leaves the model
 * untouched.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

import net.obdavia.taco.gui.models.DialogAddIngredientAmountModel;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;

/**
 * Dialog zum Hinzufügen oder Bearbeiten einer Zutatenmenge: Zutat und Einheit mit Autovervollständigung,
 * Menge, optionale zweite Menge und Kommentar
 */
public class DialogAddIngredientAmount extends JDialog {

	private AutoCompleteComboBox<Ingredient> comboIngredient;
	private AutoCompleteComboBox<String> comboUnit;
	/**
	 * The main amount starts at 1.0 and accepts 0.0 to 100000.0 in steps of 1.0.
	 */
	private JSpinner spinnerAmount = new JSpinner(new SpinnerNumberModel(1.0, 0.0, 100000.0, 1.0));
	/**
	 * The second amount starts at 0.0 with the same range, so an untouched field passes 0.0 to the
	 * model.
	 */
	private JSpinner spinnerSecondAmount = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100000.0, 1.0));
	private JTextField tfComment = new JTextField(20);
	private JButton btOK = new JButton("OK");
	private JButton btCancel = new JButton("Abbrechen");

	/**
	 * Set only in btOKClicked, after the values were written to the model; it stays false on
	 * cancel or on window close.
	 */
	private boolean isOK = false;
	private DialogAddIngredientAmountModel model;

	public DialogAddIngredientAmount(java.awt.Frame parent, boolean modal, DialogAddIngredientAmountModel model) {
		super(parent, modal);
		this.model = model;
		// The combo boxes are built here rather than in field initializers because their item
		// lists come from the model, which is only available in the constructor.
		comboIngredient = new AutoCompleteComboBox<Ingredient>(model.getAvailableIngredients());
		comboUnit = new AutoCompleteComboBox<String>(model.getAvailableUnits());

		IngredientAmount ia = model.getIngredientAmount();
		setTitle(ia == null ? "Zutat hinzufügen" : "Zutat bearbeiten");
		if (ia != null) {
			// The editor gets the ingredient's name as plain text, not the Ingredient object, so
			// btOKClicked reads a name back through toString() in both the add and the edit case.
			comboIngredient.getEditor().setItem(ia.getIngredient().getName());
			comboUnit.getEditor().setItem(ia.getUnit());
			spinnerAmount.setValue(ia.getAmount());
			spinnerSecondAmount.setValue(ia.getSecondamount());
			tfComment.setText(ia.getComment());
		} else {
			comboIngredient.getEditor().setItem("");
			comboUnit.getEditor().setItem("");
		}

		// The layout is built after the fields are prefilled, so the pack() call at its end sizes
		// the dialog to the filled components.
		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(panel, 0, "Zutat:", comboIngredient);
		addRow(panel, 1, "Einheit:", comboUnit);
		addRow(panel, 2, "Menge:", spinnerAmount);
		addRow(panel, 3, "bis (optional):", spinnerSecondAmount);
		addRow(panel, 4, "Kommentar:", tfComment);
		getContentPane().add(panel, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.add(btOK);
		buttons.add(btCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field triggers OK.
		getRootPane().setDefaultButton(btOK);

		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btOKClicked();
			}
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
	}

	/**
	 * Puts the label in the first column, left-aligned. The component goes in column 1, stretched
	 * horizontally and taking all extra width through weightx 1.0. Both get 3-pixel insets.
	 */
	private void addRow(JPanel panel, int row, String label, JComponent component) {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), c);
		c.gridx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		panel.add(component, c);
	}

	private void btOKClicked() {
		// Reads the editor text rather than the selected item, so a name that is not in the list
		// is accepted too. Trimming makes input of only spaces count as empty.
		String ingredient = comboIngredient.getEditor().getItem().toString().trim();
		if (ingredient.equals("")) {
			JOptionPane.showMessageDialog(this, "Zutat eintragen!");
			return;
		}
		try {
			// commitEdit moves text that was typed but not yet committed into the spinner value;
			// without it getValue could return the previous value. Non-numeric input raises
			// ParseException, and the dialog stays open.
			spinnerAmount.commitEdit();
			spinnerSecondAmount.commitEdit();
		} catch (ParseException pe) {
			JOptionPane.showMessageDialog(this, "Menge muss eine Zahl sein!");
			return;
		}
		// Values go to the model in the order name, amount, unit, second amount, comment. The unit
		// may be empty, since only the ingredient name is checked.
		model.setValues(ingredient, ((Number) spinnerAmount.getValue()).doubleValue(),
				comboUnit.getEditor().getItem().toString().trim(),
				((Number) spinnerSecondAmount.getValue()).doubleValue(), tfComment.getText().trim());
		isOK = true;
		dispose();
	}

	public boolean isOK() {
		return isOK;
	}
}
