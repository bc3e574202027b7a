package net.obdavia.taco.webimport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.time.format.DateTimeParseException;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Importiert Rezepte aus Webseiten, die ihr Rezept als schema.org-Recipe in JSON-LD auszeichnen.
 */
public class ImportManager {

	/**
	 * DOTALL lets a script body span lines, and the reluctant group stops at the first closing
	 * tag, so each JSON-LD block is its own match.
	 */
	private static final Pattern JSON_LD = Pattern.compile(
			"<script[^>]*type\\s*=\\s*[\"']application/ld\\+json[\"'][^>]*>(.*?)</script>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/**
	 * The fraction comes first so "1/2" is one number; decimals take a dot or a comma, as in
	 * "1,5".
	 */
	private static final String NUMBER = "(\\d+/\\d+|\\d+(?:[.,]\\d+)?)";
	/**
	 * INGREDIENT_LINE needs whitespace after a unit, so "l" backtracks to "Liter" and "Glasnudeln"
	 * stays an ingredient.
	 */
	private static final String UNITS = "g|kg|mg|ml|cl|dl|l|EL|TL|Msp\\.?|Prise[n]?|Stück|Pck\\.?|Päckchen|Becher"
			+ "|Dose[n]?|Bund|Zehe[n]?|Scheibe[n]?|Tasse[n]?|Glas|Würfel|Liter|Gramm";
	/** Menge, zweite Menge (Bereich), Einheit, Zutat, Kommentar in Klammern (auch mit Text danach) oder nach einem Komma */
	private static final Pattern INGREDIENT_LINE = Pattern.compile("^" + NUMBER + "?\\s*(?:[-–]\\s*" + NUMBER
			+ ")?\\s*(?:(" + UNITS + ")\\s+)?([^(,]+?)\\s*(?:\\((.*)|,(.*))?$", Pattern.CASE_INSENSITIVE);

	/**
	 * Liest die Seite unter der Adresse und erstellt daraus ein Rezept.
	 * @param address Adresse der Seite (http:, https: oder file:)
	 * @return das Rezept, noch nicht gespeichert
	 * @throws IOException wenn die Seite nicht gelesen werden kann oder kein Rezept enthält
	 */
	public Recipe importRecipe(String address) throws IOException {
		URL url = new URL(address);
		String page = read(url);

		Matcher m = JSON_LD.matcher(page);
		while (m.find()) {
			JSONObject json;
			try {
				// A block that is not valid JSON is skipped; the first block holding a Recipe
				// wins.
				json = findRecipe(new JSONTokener(m.group(1).trim()).nextValue());
			} catch (JSONException je) {
				continue;
			}
			if (json != null)
				return createRecipe(json, url);
		}
		throw new IOException("Kein Rezept gefunden: " + address);
	}

	private String read(URL url) throws IOException {
		InputStream in = url.openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			// Always decoded as UTF-8, whatever charset the page declares.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * Sucht ein Recipe-Objekt, auch in Listen und im @graph
	 */
	private JSONObject findRecipe(Object json) {
		if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			for (int i = 0; i < array.length(); i++) {
				JSONObject recipe = findRecipe(array.get(i));
				if (recipe != null)
					return recipe;
			}
		} else if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			Object type = object.opt("@type");
			// An array type like ["Recipe","WebPage"] is matched on its quoted JSON text, so
			// "RecipeCollection" does not count.
			if ("Recipe".equals(type) || (type instanceof JSONArray && type.toString().contains("\"Recipe\"")))
				return object;
			// Other objects are searched only through @graph.
			return findRecipe(object.opt("@graph"));
		}
		return null;
	}

	private Recipe createRecipe(JSONObject json, URL url) {
		List<IngredientAmount> ingredients = new Vector<IngredientAmount>();
		JSONArray lines = json.optJSONArray("recipeIngredient");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			IngredientAmount ia = parseIngredient(lines.optString(i));
			if (ia != null)
				ingredients.add(ia);
		}
		return new Recipe(json.optString("name"), instructions(json.opt("recipeInstructions")),
				duration(json), portions(json.opt("recipeYield")), url.getHost(), url.toString(), ingredients);
	}

	/**
	 * Die Anleitung als Text oder als Liste von Schritten (HowToStep, auch in HowToSection)
	 */
	private String instructions(Object json) {
		if (json instanceof JSONArray) {
			StringBuilder text = new StringBuilder();
			JSONArray steps = (JSONArray) json;
			for (int i = 0; i < steps.length(); i++) {
				String step = instructions(steps.get(i));
				if (step.length() > 0)
					text.append(text.length() > 0 ? "\n" : "").append(step);
			}
			return text.toString();
		} else if (json instanceof JSONObject) {
			JSONObject step = (JSONObject) json;
			return step.has("itemListElement") ? instructions(step.get("itemListElement"))
					: step.optString("text").trim();
		}
		return json == null ? "" : json.toString().trim();
	}

	/**
	 * Die Dauer in Minuten: totalTime, sonst cookTime und prepTime
	 */
	private int duration(JSONObject json) {
		// A present but unparsable totalTime gives 0 rather than falling back to cookTime and
		// prepTime.
		if (json.has("totalTime"))
			return minutes(json.optString("totalTime"));
		return minutes(json.optString("cookTime")) + minutes(json.optString("prepTime"));
	}

	private int minutes(String isoDuration) {
		try {
			// ISO-8601 only: "PT1H30M" gives 90; seconds are dropped, and "" or text like "30 min"
			// gives 0.
			return (int) Duration.parse(isoDuration).toMinutes();
		} catch (DateTimeParseException dtpe) {
			return 0;
		}
	}

	/**
	 * Die Anzahl Portionen aus recipeYield ("4", "4 Portionen", [4, "4 Portionen"]), sonst 1
	 */
	private int portions(Object json) {
		if (json instanceof JSONArray)
			json = ((JSONArray) json).opt(0);
		// The first digit run counts: "4-6 Portionen" gives 4, and "0" is raised to 1.
		Matcher m = Pattern.compile("\\d+").matcher(json == null ? "" : json.toString());
		return m.find() ? Math.max(1, Integer.parseInt(m.group())) : 1;
	}

	/**
	 * Zerlegt eine Zutatenzeile wie "1-2 EL Öl (kalt gepresst)" in Menge, zweite Menge, Einheit, Zutat und Kommentar
	 * @return die Zutatenmenge, oder null bei einer leeren Zeile
	 */
	public IngredientAmount parseIngredient(String line) {
		// "1-2 EL Öl (kalt gepresst)" gives 1, 2, "EL", "Öl", "kalt gepresst"; a line starting
		// with "(" does not match and gives null.
		Matcher m = INGREDIENT_LINE.matcher(line.trim());
		if (line.trim().equals("") || !m.matches())
			return null;
		// Group 5 holds everything after "(", closing bracket included; only the first ")" is
		// removed, so "(kalt) gepresst" gives "kalt gepresst".
		String comment = m.group(5) != null ? m.group(5).replaceFirst("\\)", "") : (m.group(6) != null ? m.group(6) : "");
		return new IngredientAmount(new Ingredient(m.group(4)), number(m.group(1)),
				m.group(3) != null ? m.group(3) : "", number(m.group(2)), comment.trim());
	}

	private double number(String number) {
		if (number == null)
			return 0.0;
		if (number.contains("/")) {
			String[] fraction = number.split("/");
			// "1/2" gives 0.5.
			return Double.parseDouble(fraction[0]) / Double.parseDouble(fraction[1]);
		}
		return Double.parseDouble(number.replace(',', '.'));
	}
}
