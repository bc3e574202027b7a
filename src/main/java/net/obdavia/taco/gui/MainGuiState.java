package net.obdavia.taco.gui;

/**
 * Einige Zustände der MainGui.
 *
 */
public enum MainGuiState {
	/**
	 * Each constant joins two screen names, and the second name of one constant is the first name
	 * of the next.
	 */
	FRIDGE_CHOICE, CHOICE_POSSIBILITIES, POSSIBILITIES_RECIPE, RECIPE_FINISH
}
