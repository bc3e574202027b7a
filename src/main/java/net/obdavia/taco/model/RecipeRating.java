package net.obdavia.taco.model;

import java.util.Date;

/**
 * This class represents one rating of a recipe by the user, given when the recipe was cooked
 *
 */
public class RecipeRating {

	private Recipe recipe; // the rated recipe
	private Double rating; // the rating, 1 to 5 stars
	private String comment; // a note of the user
	private Date date; // when the recipe was cooked and rated

	public RecipeRating(Recipe recipe, double rating, String comment, Date date) {
		this.recipe = recipe;
		this.rating = rating;
		this.comment = comment;
		this.date = date;
	}

	/**
	 * Gets the rated recipe
	 * @return the rated recipe
	 */
	public Recipe getRecipe() {
		return this.recipe;
	}

	/**
	 * Gets the rating
	 * @return the rating
	 */
	public Double getRating() {
		return this.rating;
	}

	/**
	 * Gets the comment of the user
	 * @return the comment
	 */
	public String getComment() {
		return this.comment;
	}

	/**
	 * Gets the date of the rating
	 * @return the date of the rating
	 */
	public Date getDate() {
		return this.date;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
