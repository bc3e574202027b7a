package net.obdavia.taco.gui.models;

import java.io.IOException;
import java.util.List;
import java.util.Vector;

import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.webimport.ImportManager;

import org.springframework.context.support.AbstractApplicationContext;

/**
 * Klasse DialogImportRecipeModel:<BR>
 * Modell für den Import von Rezepten aus Webseiten
 */
public class DialogImportRecipeModel {

	private ImportManager importManager = new ImportManager();
	private List<Recipe> recipes = new Vector<Recipe>();
	private List<String> failedAddresses = new Vector<String>();

	public DialogImportRecipeModel(AbstractApplicationContext appContext) {
	}

	/**
	 * Liest die Rezepte der angegebenen Adressen, eine je Zeile; leere Zeilen werden übergangen.
	 * Adressen, die kein Rezept liefern, merkt sich das Modell in {@link #getFailedAddresses()}.
	 */
	public void importRecipes(String addresses) {
		recipes.clear();
		failedAddresses.clear();
		for (String address : addresses.split("\\s*\\n\\s*")) {
			if (address.trim().equals(""))
				continue;
			try {
				recipes.add(importManager.importRecipe(address.trim()));
			} catch (IOException ioe) {
				failedAddresses.add(address.trim());
			}
		}
	}

	public List<Recipe> getRecipes() {
		return recipes;
	}

	public List<String> getFailedAddresses() {
		return failedAddresses;
	}
}
