/*
 * Swing table model over a list of ingredient amounts, with column names set by the constructor.
 * The add, removeRow and setRows methods change the list and fire the matching table event so an
 * attached JTable redraws.
 */
package net.obdavia.taco.gui.models;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;

public class DialogShoppingListTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 2756586243700976239L;
	/**
	 * setRows swaps in the caller's own list, and getRows returns whatever list is held. Changes
	 * made directly to that list fire no table events.
	 */
	private List<IngredientAmount> ingredientAmounts = new Vector<IngredientAmount>();
	private String[] columns;

	public DialogShoppingListTableModel(String[] cols) {
		this.columns = cols;
	}

	public void add(IngredientAmount ingredientAmount) {
		this.ingredientAmounts.add(ingredientAmount);
		// A new row is always appended, so the inserted range is the single index size-1. For
		// example, the first add reports rows 0 to 0.
		this.fireTableRowsInserted(ingredientAmounts.size() - 1,
				ingredientAmounts.size() - 1);
	}

	public int getColumnCount() {
		return this.columns.length;
	}

	public List<IngredientAmount> getRows() {
		return this.ingredientAmounts;
	}
	
	public IngredientAmount getIngredientAmountAt(int row) {
		return this.ingredientAmounts.get(row);
	}

	public void setRows(List<IngredientAmount> rows) {
		if (rows == null)
			throw new IllegalArgumentException("null-Value not allowed here");
		this.ingredientAmounts = rows;
		this.fireTableDataChanged();
	}

	@Override
	public String getColumnName(int index) {
		return this.columns[index];
	}

	public void removeRow(int index) {
		this.ingredientAmounts.remove(index);
		this.fireTableRowsDeleted(index, index);
	}

	public int getRowCount() {
		return this.ingredientAmounts.size();
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		// Columns are matched by name, not position, so the name array must contain the exact
		// string "Zutat" for any cell to show text.
		String col = this.columns[colIndex];
		Ingredient i = ingredientAmounts.get(rowIndex).getIngredient();

		if (col.equals("Zutat")) {
			// Shows only the ingredient's text, not the amount. Every column other than "Zutat"
			// yields null.
			return i.toString();
		} else
			return null;
	}

	public IngredientAmount getRow(int index) {
		return this.ingredientAmounts.get(index);
	}

}
