/*
 * Maps one recipe row to a Recipe by column name, passing id, title, instructions, duration,
 * portions, source and url to the constructor in that order; no ingredients or ratings are read.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.obdavia.taco.model.Recipe;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class RecipeMapper implements ParameterizedRowMapper<Recipe> {
	@Override
	public Recipe mapRow(ResultSet rs, int rowNum) throws SQLException {
		return new Recipe(rs.getLong("id"), rs.getString("title"), rs.getString("instructions"),
				rs.getInt("duration"), rs.getInt("portions"), rs.getString("source"), rs.getString("url"));
	}
}
