/*
 * Swing table model listing ingredients under column names set by the constructor. Every mutator
 * fires the table event that matches its change so attached views stay in step.
 */
package net.obdavia.taco.gui.models;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.obdavia.taco.model.Ingredient;

public class IngredientTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 7040153981110233884L;
	private List<Ingredient> ingredients = new Vector<Ingredient>();
	private String[] columns;

	public IngredientTableModel(String[] cols) {
		this.columns = cols;
	}

	public void add(Ingredient ingredient) {
		this.ingredients.add(ingredient);
		// The appended ingredient is always the last row, so both bounds are size-1.
		this.fireTableRowsInserted(ingredients.size() - 1, ingredients.size() - 1);
	}

	public int getColumnCount() {
		return this.columns.length;
	}

	public List<Ingredient> getRows() {
		return this.ingredients;
	}

	public Ingredient getIngredientAt(int row) {
		return this.ingredients.get(row);
	}

	public void setRows(List<Ingredient> rows) {
		if (rows == null)
			throw new IllegalArgumentException("null-Value not allowed here");
		// Keeps the given list, so getRows returns the caller's own list and direct edits fire no
		// events.
		this.ingredients = rows;
		this.fireTableDataChanged();
	}

	@Override
	public String getColumnName(int index) {
		return this.columns[index];
	}

	public void removeRow(int index) {
		this.ingredients.remove(index);
		this.fireTableRowsDeleted(index, index);
	}

	public int getRowCount() {
		return this.ingredients.size();
	}

	public Object getValueAt(int rowIndex, int colIndex) {
		String col = this.columns[colIndex];
		Ingredient i = ingredients.get(rowIndex);

		if (col.equals("Zutat")) {
			// Returns the Ingredient object itself, not a string, so the cell renderer decides how
			// it is shown. The default JTable renderer uses toString.
			return i;
		} else
			return null;
	}

	public Ingredient getRow(int index) {
		return this.ingredients.get(index);
	}

}
