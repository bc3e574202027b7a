/*
 * Wraps the suggestion list model given by its creator. The same object is kept rather than a
 * copy, so the owner's changes appear in the panel directly.
 */
package net.obdavia.taco.gui.models;

import javax.swing.DefaultListModel;

public class PanelRecipeSuggestionsModel {

	private DefaultListModel suggestedRecipesListModel;
	
	public PanelRecipeSuggestionsModel(DefaultListModel suggestions) {
		this.suggestedRecipesListModel = suggestions;
	}

	public DefaultListModel getSuggestedRecipesListModel() {
		return suggestedRecipesListModel;
	}

}
