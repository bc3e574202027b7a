package net.obdavia.taco.gui.models.undo;

import javax.swing.text.JTextComponent;

/**
 * Klasse UndoSetText:<BR>
 * undo-Zustand für changes in einem JTextComponent.
 */
public class UndoSetText extends UndoAction {

	/** textComponent */
	private JTextComponent textComponent;
	/** oldContent */
	private String oldContent;
	
	/**
	 * Konstruktor
	 * @param textComponent geänderte Textkomponente
	 * @param oldContent vorheriger Inhalt
	 */
	public UndoSetText(JTextComponent textComponent, String oldContent) {
		this.textComponent = textComponent;
		this.oldContent = oldContent;
	}

	public void undo() {
		// The whole content captured before the edit is restored, not just the changed part.
		textComponent.setText(oldContent);
	}
}
