package net.obdavia.taco.model;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class represents a recipe in TACO
 * 
 *
 */
public class Recipe implements Cloneable {
	
	private Long id; // the unique recipe id
	private String title; // the title of the recipe
	private String instructions; // the instructions for the recipe
	private int duration; // the time necessary to prepare the recipe
	private String source; // the source of the recipe (book, newspaper,...)
	private int portions; // the amount of portions that can be produced 
	private String URL; // An URL of the recipe, if existing
	private List<IngredientAmount> ingredients; // the ingredients of the recipe
	private double averageRating = 0.0; // the average rating of the user for the recipe;
	private RecipeImage image; 	// the recipe image
	
	/**
	 * Every setter that actually changes a value notifies these listeners. A clone starts with
	 * none.
	 */
	private List<ActionListener> dataChangedListener;
	
	public Recipe(Long id, String title, String instructions, int duration, int portions, String source) {
		this(id, title, instructions, duration, portions, source, new ArrayList<IngredientAmount>());
	}
	
	public Recipe(Long id, String title, String instructions, int duration, int portions, String source, String URL) {
		this(id, title, instructions, duration, portions, source, URL, new ArrayList<IngredientAmount>());
	}
	
	public Recipe(Long id, String title, String instructions, int duration, int portions, String source, List<IngredientAmount> ingredients) {
		this(id, title, instructions, duration, portions, source, null, ingredients);
	}
	
	public Recipe(String title, String instructions, int duration, int portions, String source, List<IngredientAmount> ingredients){
		this(null, title, instructions, duration, portions, source, ingredients);
	}
	  
	 
	/**
	 * Used for creating new recipes, which don't exist in the database yet
	 * @param title the title of the recipe
	 * @param instructions the instructions for the recipe
	 * @param duration the time necessary to prepare the recipe
	 * @param portions the amount of portions that can be produced 
	 * @param source the source of the recipe (book, newspaper,...)
	 * @param ingredients the ingredients of the recipe
	 */
	public Recipe(String title, String instructions, int duration, int portions, String source, String URL, List<IngredientAmount> ingredients){
		this(null, title, instructions, duration, portions, source,URL, ingredients);
	}
		
	
	public Recipe(){
		// This is the only constructor that starts with a Vector and sets duration and portions to
		// 1.
		this(null, null, null, 1, 1, null, new Vector<IngredientAmount>());
	}
	
	/**
	 * 
	 * @param id an unique id
	 * @param title the title of the recipe
	 * @param instructions the instructions for the recipe
	 * @param duration the time necessary to prepare the recipe
	 * @param portions the amount of portions that can be produced 
	 * @param source the source of the recipe (book, newspaper,...)
	 * @param URL An URL of the recipe, if existing
	 * @param ingredients the ingredients of the recipe
	 */
	public Recipe(Long id, String title, String instructions, int duration, int portions, String source, String URL, List<IngredientAmount> ingredients) {
		this.id = id;
		this.title = title;
		this.instructions = instructions;
		this.duration = duration;
		this.portions = portions;
		this.source = source;
		// The caller's list is kept, not copied. Changes made to it later appear here without any
		// data-changed event.
		this.ingredients = ingredients;
		this.URL = URL;
		this.dataChangedListener = new Vector<ActionListener>();
	}
	
	/**
	 * Gets the ingredients of the recipe
	 * @return the ingredients of the recipe
	 */
	public List<IngredientAmount> getIngredients() {
		return this.ingredients;
	}
	
	/**
	 * Gets the unique id of the recipe (or null, if the recipe not yet exists in the database)
	 * @return the unique id of the recipe (or null) 
	 */
	public Long getId() {
		return this.id;
	}
	
	/**
	 * Gets the time necessary to prepare the recipe
	 * @return the time necessary to prepare the recipe
	 */
	public int getDuration() {
		return this.duration;
	}
	
	/**
	 * Gets the amount of portions
	 * @return the amount of portions
	 */
	public int getPortions() {
		return this.portions;
	}
	
	/**
	 * Gets the title of the recipe
	 * @return the title of the recipe
	 */
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * Gets the instructions for the recipe
	 * @return the instructions for the recipe
	 */
	public String getInstructions() {
		return this.instructions;
	}
	
	/**
	 * Gets the source of the recipe
	 * @return the source of the recipe
	 */
	public String getSource() {
		return this.source;
	}
	
	/**
	 * Gets the URL of the recipe
	 * @return the URL of the recipe
	 */	
	public String getURL(){
		return URL;
	}
	
	/**
	 * Gets the average rating of the recipe by the user
	 * @return the average rating of the recipe by the user
	 */
	public double getAverageRating() {
		return averageRating;
	}
	
	public RecipeImage getImage() {
		return this.image;
	}
	
	public void setIngredients(List<IngredientAmount> ingredients) {
		// No event fires when the new list equals the old one element by element. This includes
		// passing back the same list after changing its contents.
		if (compareValues(this.ingredients, ingredients)) return;
		this.ingredients = ingredients;
		fireDataChanged("Ingredients");
	}

	public void setId(Long id) {
		if (compareValues(this.id, id)) return;
		this.id = id;
		fireDataChanged("Id");
	}

	public void setDuration(int duration) {
		// The int is boxed for compareValues, so the change check is equivalent to comparing
		// values with ==.
		if (compareValues(this.duration, duration)) return;
		this.duration = duration;
		fireDataChanged("Duration");
	}

	public void setPortions(int portions) {
		if (compareValues(this.portions, portions)) return;
		this.portions = portions;
		fireDataChanged("Portions");
	}

	public void setTitle(String title) {
		if (compareValues(this.title, title)) return;
		this.title = title;
		fireDataChanged("Title");
	}
	
	public void setInstructions(String instructions) {
		if (compareValues(this.instructions, instructions)) return;
		this.instructions = instructions;
		fireDataChanged("Instructions");
	}
	
	public void setSource(String source) {
		if (compareValues(this.source, source)) return;
		this.source = source;
		fireDataChanged("Source");
	}
	
	public void setURL(String URL) {
		if (compareValues(this.URL, URL)) return;
		this.URL = URL;
		fireDataChanged("URL");
	}
	
	public void setAverageRating(double averageRating) {
		if (compareValues(this.averageRating, averageRating)) return;
		this.averageRating = averageRating;
		fireDataChanged("AverageRating");
	}
	
	public void setImage(RecipeImage image) {
		if (compareValues(this.image, image)) return;
		this.image = image;
		fireDataChanged("Image");
	}
	
	public void addDataChangedListener(ActionListener listener) {
		this.dataChangedListener.add(listener);
	}
	
	public void removeDataChangedListener(ActionListener listener) {
		this.dataChangedListener.remove(listener);
	}
	
	public void fireDataChanged(String data) {
		// Listeners run synchronously, in the order they were added. Each event has id 0, and its
		// command is the property name, such as "Title". A listener that adds or removes a
		// listener while this loop runs makes the Vector's iterator throw
		// ConcurrentModificationException.
		for (ActionListener l : this.dataChangedListener)
			l.actionPerformed(new ActionEvent(this, 0, data));
	}
	
	@Override
	public String toString() {
		return this.title;
	}
	
	private boolean compareValues(Object o1, Object o2) {
		// Two nulls count as equal. Otherwise o1.equals(o2) decides, so a null old value next to a
		// non-null new value always counts as a change.
		if ((o1 == null && o2 == null) || (o1 != null && o1.equals(o2))) return true;
		return false;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Recipe)) return false;
		Recipe r = (Recipe)o;
		// Ids are compared only when both are set, and titles only when both are set,
		// case-sensitively. A recipe with neither id nor title equals any Recipe.
		if (this.id != null && r.id != null)
			if (!this.id.equals(r.getId())) return false;
		if (this.title != null && r.title != null)
			if (!this.title.equals(r.getTitle())) return false;
		return true;
	}
	
	@Override
	public int hashCode() {
		// equals lets a missing id or title match any other, so equal recipes can only share one hash code
		return 0;
	}
	
	@Override
	public Object clone() {
	    // The clone gets a new list that holds the same IngredientAmount objects and the same
	    // image. Listeners are not carried over, so none of the setter calls below fires anything.
	    Recipe clone = new Recipe();
	    List<IngredientAmount> newIa = new Vector<IngredientAmount>();
	    for (IngredientAmount ia : this.getIngredients())
		newIa.add(ia);
	    
	    // If this recipe has no ingredients, the new empty list equals the clone's default one,
	    // and the default list is kept.
	    clone.setIngredients(newIa);
	    clone.setId(this.getId());
	    clone.setDuration(this.getDuration());
	    clone.setPortions(this.getPortions());
	    clone.setTitle(this.getTitle());
	    clone.setInstructions(this.getInstructions());
	    clone.setSource(this.getSource());
	    clone.setURL(this.getURL());
	    clone.setAverageRating(this.getAverageRating());
	    clone.setImage(this.getImage());
	    
	    return clone;
	}
}
