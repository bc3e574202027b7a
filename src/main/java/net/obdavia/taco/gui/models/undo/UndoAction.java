package net.obdavia.taco.gui.models.undo;

/**
 * Klasse UndoAction:<BR>
 * Die abstrakte Basisklasse für UndoActions.
 * Alle speziellen UndoActions stammen von UndoAction ab.
 * Ruft für eine bestimmte Aktion eine bestimmte undo()-Methode auf.
 */
public abstract class UndoAction {
	/**
	 * macht die gespeicherte Aktion rückgängig.
	 */
	public abstract void undo();
}
