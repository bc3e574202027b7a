/*
 * Dialog for managing ingredients. On the left is a table of all ingredients, where the selected
 * one can be marked as excluded. On the right is a form that links the selected ingredient to a
 * second, possibly new, ingredient as similar or as synonym, plus a list of all similarities with
 * a remove button. Every read and write goes through DialogIngredientSimilarityModel, whose calls
 * may throw DaoException; each failure is shown in a message box and printed, and the dialog stays
 * open. After each change the similarity list is reloaded from the model.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.gui.models.DialogIngredientSimilarityModel;
import net.obdavia.taco.gui.models.IngredientTableModel;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

/**
 * Dialog "Zutaten verwalten": ähnliche Zutaten (auch Synonyme) hinzufügen und entfernen,
 * Zutaten von der Suche ausschließen.
 */
public class DialogIngredientSimilarity extends JDialog {

	/**
	 * Single-column table of Ingredient rows; getIngredientAt maps a selected row back to its
	 * Ingredient.
	 */
	private IngredientTableModel tableModel = new IngredientTableModel(new String[] { "Zutat" });
	private JTable tableIngredients = new JTable(tableModel);
	private JCheckBox cbExcluded = new JCheckBox("Zutat ausschließen");
	/**
	 * Starts with no items; the constructor fills it with the model's ingredients once they are
	 * loaded.
	 */
	private AutoCompleteComboBox<Ingredient> comboSimilar = new AutoCompleteComboBox<Ingredient>(
			new Vector<Ingredient>());
	private JCheckBox cbSynonym = new JCheckBox("Synonym");
	private JButton btAdd = new JButton("Ähnlichkeit hinzufügen");
	/**
	 * Raw JList of IngredientSimilarity objects; the remove listener casts the selection back to
	 * that type.
	 */
	private JList listSimilarities = new JList();
	private JButton btRemove = new JButton("Ähnlichkeit entfernen");
	private JButton btClose = new JButton("Schließen");

	private DialogIngredientSimilarityModel model;

	public DialogIngredientSimilarity(java.awt.Frame parent, boolean modal, DialogIngredientSimilarityModel model) {
		super(parent, "Zutaten verwalten", modal);
		this.model = model;
		// The components are built before any data is loaded, so a DaoException still leaves a
		// complete, empty dialog.
		initComponents();
		try {
			List<Ingredient> ingredients = model.getIngredients();
			tableModel.setRows(ingredients);
			// the similar ingredient may also be a new one
			comboSimilar.setItems(ingredients);
			// Clears the editor so that no ingredient is preset as the similar one.
			comboSimilar.getEditor().setItem("");
			listSimilarities.setListData(model.getSimilarities().toArray());
		} catch (DaoException dao) {
			showError(dao);
		}
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new GridLayout(1, 2, 10, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// links: die Zutaten, die gewählte ausschließen
		JPanel left = new JPanel(new BorderLayout());
		left.setBorder(BorderFactory.createTitledBorder("Zutaten"));
		tableIngredients.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		left.add(new JScrollPane(tableIngredients), BorderLayout.CENTER);
		// Disabled until a row is selected; the selection listener below turns it on.
		cbExcluded.setEnabled(false);
		left.add(cbExcluded, BorderLayout.SOUTH);
		panel.add(left);

		// rechts: Ähnlichkeiten der gewählten Zutat hinzufügen, alle Ähnlichkeiten
		JPanel right = new JPanel(new BorderLayout());
		right.setBorder(BorderFactory.createTitledBorder("Ähnliche Zutaten"));
		JPanel add = new JPanel(new GridLayout(3, 1));
		add.add(new JLabel("Ähnlich zu (auch eine neue Zutat):"));
		add.add(comboSimilar);
		JPanel addButtons = new JPanel(new BorderLayout());
		addButtons.add(cbSynonym, BorderLayout.WEST);
		addButtons.add(btAdd, BorderLayout.EAST);
		add.add(addButtons);
		right.add(add, BorderLayout.NORTH);
		right.add(new JScrollPane(listSimilarities), BorderLayout.CENTER);
		right.add(btRemove, BorderLayout.SOUTH);
		panel.add(right);

		getContentPane().add(panel, BorderLayout.CENTER);
		JPanel south = new JPanel();
		south.add(btClose);
		getContentPane().add(south, BorderLayout.SOUTH);

		tableIngredients.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				Ingredient ingredient = getSelectedIngredient();
				cbExcluded.setEnabled(ingredient != null);
				// getExcluded may return null; Boolean.TRUE.equals treats null as not excluded.
				cbExcluded.setSelected(ingredient != null && Boolean.TRUE.equals(ingredient.getExcluded()));
			}
		});
		cbExcluded.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// ActionEvents come from user clicks, not from setSelected, and the box is
					// enabled only while a row is selected, so the current selection is passed.
					model.setExcluded(getSelectedIngredient(), cbExcluded.isSelected());
				} catch (DaoException dao) {
					showError(dao);
				}
			}
		});
		btAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addSimilarity();
			}
		});
		btRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With nothing selected, getSelectedValue gives null and the click does nothing.
				IngredientSimilarity similarity = (IngredientSimilarity) listSimilarities.getSelectedValue();
				if (similarity == null)
					return;
				try {
					model.removeSimilarity(similarity);
					listSimilarities.setListData(model.getSimilarities().toArray());
				} catch (DaoException dao) {
					showError(dao);
				}
			}
		});
		btClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Fixed size of 650 by 400 pixels; the 1-by-2 GridLayout gives each half the same width.
		setSize(650, 400);
	}

	private Ingredient getSelectedIngredient() {
		int row = tableIngredients.getSelectedRow();
		// A row of -1 means no selection and yields null, which callers treat as nothing chosen.
		return (row == -1) ? null : tableModel.getIngredientAt(row);
	}

	private void addSimilarity() {
		Ingredient ingredient1 = getSelectedIngredient();
		String name = comboSimilar.getEditor().getItem().toString().trim();
		// The second ingredient is built from the typed name only, so a name that is not stored
		// yet reaches the model as a new Ingredient.
		Ingredient ingredient2 = new Ingredient(name);
		// Rejects three cases: no selected row, an empty name, or a pair that Ingredient.equals
		// considers the same, such as selecting "Salz" and typing "Salz".
		if (ingredient1 == null || name.equals("") || ingredient1.equals(ingredient2)) {
			JOptionPane.showMessageDialog(this,
					"Bitte links eine Zutat und rechts eine zweite, andere Zutat wählen.");
			return;
		}
		try {
			model.addSimilarity(ingredient1, ingredient2, cbSynonym.isSelected());
			listSimilarities.setListData(model.getSimilarities().toArray());
			// a new second ingredient joins the table at once (the ingredients come ordered by id)
			List<Ingredient> ingredients = model.getIngredients();
			// Relies on the model returning ingredients ordered by id, with new ones at the end.
			// With 40 table rows and 41 ingredients returned, subList(40, 41) appends just the new
			// one; if no ingredient was created, the sublist is empty.
			for (Ingredient i : ingredients.subList(tableModel.getRowCount(), ingredients.size()))
				tableModel.add(i);
		} catch (DaoException dao) {
			showError(dao);
		}
	}

	private void showError(DaoException dao) {
		// The message includes the DAO error text, and the stack trace goes to standard error.
		JOptionPane.showMessageDialog(this, "Fehler beim Zugriff auf die Datenbank:\n" + dao.getMessage());
		dao.printStackTrace();
	}
}
