package net.obdavia.taco.gui.models;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.obdavia.taco.model.Recipe;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse CurrentRecipeChangedListener:<BR>
 * Gibt bei jeder Änderung des aktuellen Rezepts eine Kopie davon an die Panels weiter.
 * Portionsänderungen wirken auf diese Kopie, die auch PDF-Export und Einkaufsliste verwenden.
 */
public class CurrentRecipeChangedListener implements ActionListener {

	private MainGUIModel model;

	public CurrentRecipeChangedListener(MainGUIModel model, AbstractApplicationContext appContext) {
		this.model = model;
	}

	public void actionPerformed(ActionEvent e) {
		Recipe recipe = model.getCurrentRecipe();
		if (recipe == null)
			return;

		Recipe copy = (Recipe) recipe.clone();
		model.getPanelRecipeModel().setRecipe(copy);
		model.getPanelFinishModel().setRecipe(copy);
		model.setCurrentUpdatedRecipe(copy);
	}
}
