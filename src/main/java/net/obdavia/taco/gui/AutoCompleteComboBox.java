/*
 * Provides an editable combo box whose editor is an AutoCompleteTextField built from the same list
 * of values. The text field is given a reference to this combo box. setSelectedValue raises the
 * isFired flag, selects the item and fires a SELECTED item event itself. While the flag is set,
 * both the model's contents-changed events and the combo box's action events are suppressed.
 */
package net.obdavia.taco.gui;

import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboBoxEditor;

public class AutoCompleteComboBox<T> extends JComboBox {
	private boolean isFired = false;

	public AutoCompleteComboBox(List<T> values) {
		autoCompleteComboBoxEditor = new AutoCompleteComboBoxEditor(values);
		this.setEditable(true);
		// The anonymous model drops contents-changed notifications while setSelectedValue is
		// running, so selecting through it does not trigger the usual listener updates.
		this.setModel(new DefaultComboBoxModel(values.toArray()) {
			@Override
			protected void fireContentsChanged(Object obj, int index0, int index1) {
				if (!isFired)
					super.fireContentsChanged(obj, index0, index1);
			}


		});
		this.setEditor(autoCompleteComboBoxEditor);
	}

	private AutoCompleteComboBoxEditor autoCompleteComboBoxEditor;

	public List<T> getItems() {
		return autoCompleteComboBoxEditor.getAutoTextFieldEditor().getItems();
	}

	public void setItems(List<T> values) {
		autoCompleteComboBoxEditor.getAutoTextFieldEditor().setItems(values);
		// The text field's list is updated first. The new model is a plain DefaultComboBoxModel
		// without the suppressing override.
		this.setModel(new DefaultComboBoxModel(values.toArray()));
	}

	private class AutoCompleteComboBoxEditor extends BasicComboBoxEditor {
		private AutoCompleteTextField<T> autoCompleteEditor;

		private AutoCompleteTextField<T> getAutoTextFieldEditor() {
			return autoCompleteEditor;
		}

		AutoCompleteComboBoxEditor(List<T> values) {
			autoCompleteEditor = new AutoCompleteTextField<T>(values, AutoCompleteComboBox.this);
			// Assigning the inherited editor field makes the auto-complete field the component the
			// combo box shows for editing.
			editor = autoCompleteEditor;
		}
	}

	/*
		 * This workaround will notify the combo box when a user selects a new
		 * item from the text field portion of the combobox.
		 */
	void setSelectedValue(Object selectedObject) {
		// Returns at once when a selection is already in progress, so calls that arrive during
		// setSelectedItem do not start a second selection.
		if (isFired)
			return;
		isFired = true;
		setSelectedItem(selectedObject);
		// selectedItemReminder is JComboBox's protected record of the current item, which
		// setSelectedItem has just updated.
		fireItemStateChanged(new java.awt.event.ItemEvent(this, 0,
				this.selectedItemReminder, java.awt.event.ItemEvent.SELECTED));
		isFired = false;
	}

	@Override
	protected void fireActionEvent() {
		// Action events are swallowed while isFired is set.
		if (!isFired)
			super.fireActionEvent();
	}
}
