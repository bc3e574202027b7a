/*
 * Snapshots a text component's text when it gains focus; on losing focus, if the text differs,
 * registers an UndoSetText with the model to restore that snapshot. Relies on focusGained running
 * before focusLost for the same component.
 */
package net.obdavia.taco.gui.models.undo;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.text.JTextComponent;

/**
 * Klasse TextComponentChangeListener:<BR>
 * Listener, der auf Content-Änderungen in JTextComponents reagiert.
 */
public class TextComponentChangeListener implements FocusListener {
	/** model */
	private UndoableModel model;
	/** oldContent */
	private String oldContent;
	
	/**
	 * Konstruktor
	 * @param model undoableModel
	 */
	public TextComponentChangeListener(UndoableModel model) {
		this.model = model;
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		this.oldContent = ((JTextComponent)e.getSource()).getText();
	}

	@Override
	public void focusLost(FocusEvent e) {
		JTextComponent tc = (JTextComponent)e.getSource();
		// Unchanged text adds no undo step.
		if (!oldContent.equals(tc.getText()))
			model.addUndoAction(new UndoSetText(tc, oldContent));
	}

}
