/*
 * Dialog for editing a shopping list before PDF export. The constructor copies each
 * IngredientAmount from the model into a new object for the table, so adding, editing and removing
 * affect only the copies. Add and edit open DialogAddIngredientAmount with a model obtained from
 * DialogShoppingListModel; on OK the table gets the new row or repaints the edited one. The export
 * button writes the table rows back into the model and sets isOK, which the caller checks after
 * the dialog closes. Cancel discards all changes.
 */
package net.obdavia.taco.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.gui.models.DialogAddIngredientToShoppingListModel;
import net.obdavia.taco.gui.models.DialogShoppingListModel;
import net.obdavia.taco.gui.models.DialogShoppingListTableModel;
import net.obdavia.taco.model.IngredientAmount;

/**
 * Dialog für die Einkaufsliste eines Rezepts: Zutaten hinzufügen, bearbeiten und entfernen;
 * OK übergibt die Liste für den PDF-Export.
 */
public class DialogShoppingList extends JDialog {

	private DialogShoppingListTableModel tableModel = new DialogShoppingListTableModel(new String[] { "Zutat" });
	private JTable table = new JTable(tableModel);
	private JButton btAdd = new JButton("Hinzufügen");
	private JButton btEdit = new JButton("Bearbeiten");
	private JButton btRemove = new JButton("Entfernen");
	private JButton btOK = new JButton("Als PDF exportieren");
	private JButton btCancel = new JButton("Abbrechen");

	private boolean isOK = false;
	private DialogShoppingListModel model;

	public DialogShoppingList(java.awt.Frame parent, boolean modal, DialogShoppingListModel model) {
		super(parent, "Einkaufsliste", modal);
		this.model = model;

		// eigene Kopien, damit das Rezept unverändert bleibt
		List<IngredientAmount> rows = new Vector<IngredientAmount>();
		// A null list from the model gives an empty table instead of an exception.
		if (model.getIngredientAmounts() != null) {
			for (IngredientAmount ia : model.getIngredientAmounts())
				rows.add(new IngredientAmount(ia.getIngredient(), ia.getAmount(), ia.getUnit(),
						ia.getSecondamount(), ia.getComment()));
		}
		tableModel.setRows(rows);

		initComponents();
		setLocationRelativeTo(parent);
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setBorder(BorderFactory.createTitledBorder("Zutaten"));
		getContentPane().add(scrollPane, BorderLayout.CENTER);

		JPanel buttons = new JPanel();
		buttons.add(btAdd);
		buttons.add(btEdit);
		buttons.add(btRemove);
		buttons.add(btOK);
		buttons.add(btCancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);

		btAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Each click gets a new dialog model; its getIngredientAmount() is read only
					// after the dialog was confirmed.
					DialogAddIngredientToShoppingListModel dialogModel = model.getAddIngredientToShoppingListModel();
					if (showIngredientDialog(dialogModel))
						tableModel.add(dialogModel.getIngredientAmount());
				} catch (DaoException dao) {
					JOptionPane.showMessageDialog(DialogShoppingList.this, "Fehler beim Laden der Zutaten");
				}
			}
		});
		btEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row == -1)
					return;
				try {
					// The table row is not replaced, only repainted, so the changes must arrive
					// through the row object that the edit model was built from.
					if (showIngredientDialog(model.getEditAddIngredientToShoppingListModel(tableModel.getRow(row))))
						tableModel.fireTableRowsUpdated(row, row);
				} catch (DaoException dao) {
					JOptionPane.showMessageDialog(DialogShoppingList.this, "Fehler beim Laden der Zutaten");
				}
			}
		});
		btRemove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no selection, nothing is removed.
				if (table.getSelectedRow() != -1)
					tableModel.removeRow(table.getSelectedRow());
			}
		});
		btOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only at this point do the edited copies reach the model.
				model.setIngredientAmounts(tableModel.getRows());
				isOK = true;
				dispose();
			}
		});
		btCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		setSize(650, 350);
	}

	private boolean showIngredientDialog(DialogAddIngredientToShoppingListModel dialogModel) {
		// With a null parent the dialog is placed relative to the screen rather than this dialog.
		// Because it is modal, setVisible blocks until it closes, so isOK is final when read.
		DialogAddIngredientAmount dlg = new DialogAddIngredientAmount(null, true, dialogModel);
		dlg.setVisible(true);
		return dlg.isOK();
	}

	public boolean isOK() {
		return isOK;
	}
}
