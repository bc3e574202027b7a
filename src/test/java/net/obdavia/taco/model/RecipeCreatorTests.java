/*
 * Checks that RecipeCreator rescales a recipe from 2 to 3 portions, so every ingredient amount,
 * including the upper bound of a range, is multiplied by 3/2; RecipeCreator is built from a Spring
 * context read from a test bean file.
 */
package net.obdavia.taco.model;

import java.util.List;
import java.util.Vector;

import net.obdavia.taco.gui.models.RecipeCreator;

import org.junit.Assert;
import org.junit.Test;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * JUnit Tests for RecipeCreator
 *
 * 
 */
public class RecipeCreatorTests {
    
    public RecipeCreatorTests(){
    }
    
    @Test
    public void updatePortionsTest() {
	AbstractApplicationContext context = new ClassPathXmlApplicationContext("beans-test.xml");
	
	Ingredient i1 = new Ingredient("i1");
	Ingredient i2 = new Ingredient("i2");

	
	List<IngredientAmount> ia = new Vector<IngredientAmount>();
	ia.add(new IngredientAmount(i1, 5, "kg"));
	ia.add(new IngredientAmount(i2, 10, "Stück", 12, "kommentar"));
	// The fifth argument sets 2 portions; duration is 1.
	Recipe r2 = new Recipe("Rezept", "", 1, 2, "", "", ia);
	RecipeCreator creator = new RecipeCreator(context);
	Recipe r3 = creator.updatePortions(r2, 3);
	Assert.assertEquals(3, r3.getPortions());
	// 5 kg scaled by 3/2 gives 7.5.
	Assert.assertEquals(7.5, r3.getIngredients().get(0).getAmount(), 0);
	Assert.assertEquals(15, r3.getIngredients().get(1).getAmount(), 0);
	// The second amount of the range 10 - 12 scales too: 12 × 1.5 = 18.
	Assert.assertEquals(18, r3.getIngredients().get(1).getSecondamount(), 0);
	context.close();
    }
    
}
