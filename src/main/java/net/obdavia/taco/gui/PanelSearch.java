/*
 * Search panel bound to PanelSearchModel. The upper part collects the ingredients the user has;
 * the lower part sets a title filter, an optional duration range and the sort order. The
 * ingredient list, title document, spinner models and sort-order combo model all come from the
 * model, and listeners write each change straight back into it, so the panel holds no search state
 * of its own. Extending FadingPanel lets the panel be faded in and out as a whole.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.gui.bling.FadingPanel;
import net.obdavia.taco.gui.models.PanelSearchModel;
import net.obdavia.taco.model.Ingredient;

/**
 * Das Suchpanel: vorhandene Zutaten, Titel, Zubereitungsdauer und Sortierung der Vorschläge.
 */
public class PanelSearch extends FadingPanel {

	/**
	 * Created in initComponents because its suggestions come from the model.
	 */
	private AutoCompleteTextField<Ingredient> tfIngredient;
	private JButton btAdd = new JButton("Hinzufügen");
	private JButton btRemove = new JButton("Entfernen");
	private JList listIngredients;
	private JTextField tfTitle = new JTextField();
	private JCheckBox cbDuration = new JCheckBox("Zubereitungsdauer berücksichtigen");
	private JSpinner spinnerMinDuration;
	private JSpinner spinnerMaxDuration;
	private JComboBox comboSortOrder;

	private Vector<ActionListener> listeners = new Vector<ActionListener>();
	private PanelSearchModel model;

	public PanelSearch(PanelSearchModel model) {
		this.model = model;
		initComponents();
	}

	private void initComponents() {
		setLayout(new BorderLayout());

		// Zutaten: Eingabe mit Autovervollständigung, Liste der gewählten Zutaten
		JPanel panelIngredients = new JPanel(new BorderLayout(0, 4));
		panelIngredients.setBorder(BorderFactory.createTitledBorder("Vorhandene Zutaten"));
		tfIngredient = new AutoCompleteTextField<Ingredient>(model.getAvailableIngredients());
		tfIngredient.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Reloads the suggestions each time the field gains focus, so they follow the
				// model's current list rather than the one present at construction.
				tfIngredient.setItems(model.getAvailableIngredients());
			}
		});
		// One listener serves both Enter in the field and the add button. Blank input is ignored,
		// but in every case the field is cleared and refocused so the next name can be typed at
		// once.
		ActionListener addIngredient = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = tfIngredient.getText().trim();
				if (!name.equals(""))
					model.addIngredient(name);
				tfIngredient.setText("");
				tfIngredient.requestFocusInWindow();
			}
		};
		tfIngredient.addActionListener(addIngredient);
		btAdd.addActionListener(addIngredient);
		JPanel panelAdd = new JPanel(new BorderLayout(4, 0));
		panelAdd.add(tfIngredient, BorderLayout.CENTER);
		panelAdd.add(btAdd, BorderLayout.EAST);
		panelIngredients.add(panelAdd, BorderLayout.NORTH);

		listIngredients = new JList(model.getIngredientsListModel());
		panelIngredients.add(new JScrollPane(listIngredients), BorderLayout.CENTER);
		btRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes the selected index unchanged; with nothing selected it is -1, and how
				// that is handled depends on the model.
				model.deleteIngredient(listIngredients.getSelectedIndex());
			}
		});
		JPanel panelRemove = new JPanel();
		panelRemove.add(btRemove);
		panelIngredients.add(panelRemove, BorderLayout.SOUTH);
		add(panelIngredients, BorderLayout.CENTER);

		// Titel, Dauer und Sortierung
		JPanel panelOptions = new JPanel(new GridBagLayout());
		panelOptions.setBorder(BorderFactory.createTitledBorder("Suche"));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.fill = GridBagConstraints.HORIZONTAL;

		c.gridx = 0;
		c.gridy = 0;
		panelOptions.add(new JLabel("Titel:"), c);
		// Sharing the model's Document puts the typed title into the model without any extra
		// listener.
		tfTitle.setDocument(model.getTitleDocument());
		c.gridx = 1;
		// The title field spans columns 1 to 3, the full width to the right of the label.
		c.gridwidth = 3;
		c.weightx = 1.0;
		panelOptions.add(tfTitle, c);

		c.gridx = 0;
		c.gridy = 1;
		// The checkbox spans all four columns on a row of its own.
		c.gridwidth = 4;
		c.weightx = 0;
		cbDuration.setSelected(model.getConsiderDuration());
		cbDuration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.setConsiderDuration(cbDuration.isSelected());
				// The spinners are switched with the checkbox. Below, they are also initialised
				// from the model's flag, so both agree from the start.
				spinnerMinDuration.setEnabled(cbDuration.isSelected());
				spinnerMaxDuration.setEnabled(cbDuration.isSelected());
			}
		});
		panelOptions.add(cbDuration, c);

		c.gridy = 2;
		c.gridwidth = 1;
		panelOptions.add(new JLabel("von"), c);
		// The spinner uses the model's own SpinnerModel, so the minimum and maximum durations are
		// kept there.
		spinnerMinDuration = new JSpinner(model.getMinDurationModel());
		spinnerMinDuration.setEnabled(model.getConsiderDuration());
		c.gridx = 1;
		// Both spinners get weight 0.5 and split the extra width evenly, while the "von" and "bis"
		// labels keep their natural width.
		c.weightx = 0.5;
		panelOptions.add(spinnerMinDuration, c);
		c.gridx = 2;
		c.weightx = 0;
		panelOptions.add(new JLabel("bis"), c);
		spinnerMaxDuration = new JSpinner(model.getMaxDurationModel());
		spinnerMaxDuration.setEnabled(model.getConsiderDuration());
		c.gridx = 3;
		c.weightx = 0.5;
		panelOptions.add(spinnerMaxDuration, c);

		c.gridx = 0;
		c.gridy = 3;
		// The weight is reset for the label; gridwidth is still 1 from the row above.
		c.weightx = 0;
		panelOptions.add(new JLabel("Sortierung:"), c);
		comboSortOrder = new JComboBox(model.getSortOrderModel());
		comboSortOrder.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast expects the sort-order model to hold only SearchDaoSortOrder items.
				model.setSortOrder((SearchDaoSortOrder) comboSortOrder.getSelectedItem());
			}
		});
		c.gridx = 1;
		c.gridwidth = 3;
		panelOptions.add(comboSortOrder, c);
		add(panelOptions, BorderLayout.SOUTH);
	}

	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}
}
