package net.obdavia.taco.model;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * This class represents the amount of an ingredient in a recipe
 *
 */
public class IngredientAmount {
	
	private double amount; //the amount of ingredients in the recipe
	private String unit; //the unit of the amount
	private Ingredient ingredient; //the ingredient an amount is representing
	private double secondamount;  //the second of 2 units of the amount
	private String comment; //an amount comment

	
	/**
	 * No constructor takes this value, so it stays null until setReplaces is called.
	 */
	private IngredientAmount replaces = null;
	public IngredientAmount() {
		this(new Ingredient(""), 0.0, "");
	}
	
	/**
	 * Initialize an IngredientAmount
	 * @param ingredient the ingredient the amount is representing
	 * @param amount the amount of ingredients in the recipe
	 * @param unit the unit of the amount
	 * @param comment an amount comment
	 */
	public IngredientAmount(Ingredient ingredient, double amount, String unit, String comment) {
		this(ingredient, amount, unit, 0.0, comment);
	}
	
	/**
	 * Initialize an IngredientAmount
	 * @param ingredient the ingredient the amount is representing
	 * @param amount the amount of ingredients in the recipe
	 * @param unit the unit of the amount
	 */
	public IngredientAmount(Ingredient ingredient, double amount, String unit) {
		this(ingredient, amount, unit, 0.0, "");
	}
	
	/**
	 * Initialize an IngredientAmount
	 * @param cid the id of the ingredient in the recipe
	 * @param amount the amount of ingredients in the recipe
	 * @param unit the unit of the amount
	 */
	public IngredientAmount(long cid, double amount, String unit){
	    // The ingredient built here has only an id and a null name, so toString shows "null" as
	    // the ingredient part.
	    this(new Ingredient(cid), amount, unit);
	}
	    
	/**
	 * Initialize an IngredientAmount
	 * @param ingredient the ingredient the amount is representing
	 * @param amount the amount of ingredients in the recipe
	 * @param unit the unit of the amount
	 * @param secondamount the second of 2 units of the amount 
	 * @param comment an amount comment
	 * 
	 */
	public IngredientAmount(Ingredient ingredient, double amount, String unit, double secondamount,String comment){
		this.ingredient = ingredient;
		this.amount = amount;
		this.unit = unit;
		this.secondamount = secondamount;
		this.comment = comment;
	}

	public double getSecondamount() {
		return secondamount;
	}

	public void setSecondamount(double secondamount) {
		this.secondamount = secondamount;
	}
	

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	
	
	/**
	 * Gets the ingredient of the amount
	 * @return the ingredient of the amount
	 */
	public Ingredient getIngredient() {
		return this.ingredient;
	}

	/**
	 * Gets the amount
	 * @return the amount
	 */
	public double getAmount() {
		return this.amount;
	}

	/**
	 * Gets the unit of the amount
	 * @return the unit of the amount
	 */
	public String getUnit() {
		return this.unit;
	}
	
	public void setIngredient(Ingredient ingredient) {
		this.ingredient = ingredient;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
	
	public IngredientAmount getReplaces() {
	    return this.replaces;
	}
	    
	public void setReplaces(IngredientAmount ia) {
	    this.replaces = ia;
	}
	    
	@Override
	public String toString() {
	    
	    if(this.ingredient == null){
		return "";
	    }
		
	    // The number format follows the user.language system property, and at most 2 fraction
	    // digits are shown. For example, 0.333 becomes "0.33" in English and "0,33" in German.
	    NumberFormat nf = NumberFormat.getInstance(new Locale(System.getProperty("user.language")));
	    nf.setMaximumFractionDigits(2);
	    String sAmount = nf.format(this.amount);

	    String formatedString;
	    // A second amount of 0 means a single amount. Any other value prints a range: 1, 2,
	    // "cups", "flour" gives "1 - 2 cups flour".
	    if(this.secondamount == 0){
		formatedString = String.format("%s %s %s", sAmount, unit, ingredient.toString());
	    }
	    else {
		String sSecondAmount = nf.format(this.secondamount);
		formatedString = String.format("%s - %s %s %s", sAmount, sSecondAmount, unit, ingredient.toString());
	    }

	    // A non-empty comment is appended in parentheses, as in "1 cups flour (sifted)".
	    if(comment != null && !comment.equals("")){
		formatedString = String.format("%s (%s)", formatedString, comment);
	    }

	    return formatedString;
	}
	   
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof IngredientAmount)) return false;
		IngredientAmount ia = (IngredientAmount)o;
		
		// Amounts are compared as exact doubles. The comment and the replaced amount are ignored.
		// The ingredient is checked only when this one has an ingredient.
		if (this.amount != ia.getAmount()) return false;
		if(this.secondamount != ia.getSecondamount()) return false;
		if(!(this.unit == null ? ia.unit == null : this.unit.equals(ia.unit))) return false;
		if (this.ingredient != null)
			if (!this.ingredient.equals(ia.getIngredient())) return false;
		return true;
	}
}
