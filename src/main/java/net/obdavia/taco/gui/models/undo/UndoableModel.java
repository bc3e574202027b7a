package net.obdavia.taco.gui.models.undo;

/**
 * Interface UndoableModel:<BR>
 * Als Modells nutzbares Interface für die undo-Funktion.
 */
public interface UndoableModel {
	public void addUndoAction(UndoAction undoAction);
	
	/**
	 * Reverts a recorded action. hasUndoEvents tells whether one is available.
	 */
	public void undoAction();
	
	public boolean hasUndoEvents();
}
