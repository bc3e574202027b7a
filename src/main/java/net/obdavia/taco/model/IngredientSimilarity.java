package net.obdavia.taco.model;

/**
 * This class represents the assignment of two {@link Ingredient} that are synonyms, but not equal
 *
 */
public class IngredientSimilarity {
    
    /**
     * The id stays 0 until setId is called. Because equals compares ids, an unsaved pair never
     * equals a stored pair of the same ingredients.
     */
    private long id;
    private Ingredient ingredient1;
    private Ingredient ingredient2;
    private boolean isSynonym;
    
    /**
     * Initializes the class.
     */
    public IngredientSimilarity(Ingredient ingredient1, Ingredient ingredient2, boolean isSynonym) {
	this.ingredient1 = ingredient1;
	this.ingredient2 = ingredient2;
	this.isSynonym = isSynonym;
    }
    
    /**
     * Gets the unique database identifier for the assignment of {@link Ingredient}s.
     * @return the unique database identifier
     */
    public long getId() {
        return id;
    }
    
    /**
     * Sets the unique database identifier for the assignmentof the {@link Ingredient}s.
     * @param id the unique database identifier
     */
    public void setId(long id) {
        this.id = id;
    }
    
    /**
     * Gets the first ingredient.
     * @return the first ingredient.
     */
    public Ingredient getIngredient1() {
        return ingredient1;
    }
    
    public void setIngredient1(Ingredient ingredient1) {
        this.ingredient1 = ingredient1;
    }
    
    public Ingredient getIngredient2() {
        return ingredient2;
    }
    
    public void setIngredient2(Ingredient ingredient2) {
        this.ingredient2 = ingredient2;
    }
    
    public boolean isSynonym() {
        return isSynonym;
    }
    
    public void setSynonym(boolean isSynonym) {
        this.isSynonym = isSynonym;
    }
    
    @Override
    public String toString() {
        // Both ingredients must be non-null here. When the pair is not a synonym, the output ends
        // with a trailing space, as in "Salt - Sea salt ".
        return String.format("%s - %s %s", ingredient1.toString(), ingredient2.toString(), isSynonym? "(Synonym)" : "");
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        IngredientSimilarity other = (IngredientSimilarity) obj;
        if (id != other.id)
            return false;
        // The order of the two ingredients does not matter, so A - B equals B - A. Each ingredient
        // only has to match one of the other's two. A null ingredient passes when the other side
        // has a null in either slot.
        if (ingredient1 == null) {
            if (other.ingredient1 != null && other.ingredient2 != null)
                return false;
        } else if (!ingredient1.equals(other.ingredient1) && !ingredient1.equals(other.ingredient2))
            return false;
        if (ingredient2 == null) {
            if (other.ingredient2 != null  && other.ingredient1 != null)
                return false;
        } else if (!ingredient2.equals(other.ingredient2) && !ingredient2.equals(other.ingredient1))
            return false;
        if (isSynonym != other.isSynonym)
            return false;
        return true;
    }
    
}
