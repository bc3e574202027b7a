/*
 * Maps one INGREDIENTSIMILARITY row to a similarity. Both ingredients carry only their id, from
 * cid and sid, plus an empty name, and isSynonym comes from its column.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class IngredientSimilarityMapper implements
		ParameterizedRowMapper<IngredientSimilarity> {

	@Override
	public IngredientSimilarity mapRow(ResultSet rs, int rowNum)
			throws SQLException {
		return new IngredientSimilarity(new Ingredient(rs.getLong("cid"), ""),
				new Ingredient(rs.getLong("sid"), ""), rs
						.getBoolean("isSynonym"));
	}

}
