/*
 * Maps one RECIPERATING row to a RecipeRating whose Recipe is a placeholder holding only the id,
 * with empty strings and zeros elsewhere; the date is read as a timestamp, so its time of day is
 * kept.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class RecipeRatingMapper implements ParameterizedRowMapper<RecipeRating> {
	@Override
	public RecipeRating mapRow(ResultSet rs, int rowNum) throws SQLException {
		return new RecipeRating(new Recipe(rs.getLong("id"), "", "", 0, 0, ""),
				rs.getDouble("rating"), rs.getString("comment"), rs.getTimestamp("date"));
	}
}
