package net.obdavia.taco.model;

import java.awt.image.BufferedImage;

/**
 * This class represents a picture of a recipe
 *
 */
public class RecipeImage {

	private Long id; // the unique image id (null until saved)
	private Recipe recipe; // the recipe shown on the picture
	private BufferedImage image; // the picture

	public Long getId() {
		return this.id;
	}

	public Recipe getRecipe() {
		return this.recipe;
	}

	public BufferedImage getImage() {
		return this.image;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setRecipe(Recipe recipe) {
		this.recipe = recipe;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}
}
