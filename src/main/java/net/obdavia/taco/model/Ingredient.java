package net.obdavia.taco.model;

/**
 * Class which represents a single ingredient
 * 
 *
 */
public class Ingredient {
	
	private Long id;   //Unique Id
	private String name; // the name of the ingredient
	private Boolean excluded; // indicates if the ingredient is excluded by the user
	
	public Ingredient(Long id) {
		this(id, null, false);
	}
	
	public Ingredient(String name) {
		this(null, name, false);
	}
	
	public Ingredient(Long id, String name) {
		this(id,name, false);
	}
	
	public Ingredient(String name, boolean excluded) {
		this(null, name, excluded);
	}
	
	public Ingredient(Long id, String name, Boolean excluded) {
		this.id = id;
		this.name = name;
		this.excluded = excluded;
	}
	
	/**
	 * Gets the ingredient id
	 * @return the unique database id of the ingredient
	 */
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Gets the name of the ingredient
	 * 
	 * @return the name of the ingredient
	 */
	public String getName() {
		return this.name;
	}
	
	/**
	 * Is true if the ingredient should be excluded while checking for recipes
	 * @return true if the ingredient should be excluded while checking for recipes
	 */
	public Boolean getExcluded() {
		return this.excluded;
	}
	
	public void setId(long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setExcluded(Boolean excluded) {
		this.excluded = excluded;
	}
	
	@Override
	public String toString() {
		// Gives the display text, which is also used inside IngredientAmount.toString. It yields
		// null when no name is set.
		return this.name;
	}
	
	@Override
	public boolean equals(Object o) {
		// Ids are compared only when both are set, and names only when both are set, ignoring
		// case. So "Salt" with id 3 equals "salt" with no id, and an ingredient with neither id
		// nor name equals any Ingredient.
		if (!(o instanceof Ingredient)) return false;
		Ingredient ing = (Ingredient)o;
		if (this.id != null && ing.id != null)
			if (!this.id.equals(ing.getId())) return false;
		if (this.name != null && ing.name != null)
			if (!this.name.equalsIgnoreCase(ing.getName())) return false;
		return true;
	}
}
