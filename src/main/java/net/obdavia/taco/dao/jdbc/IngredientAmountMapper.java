/*
 * Maps one result row to an IngredientAmount. The ingredient is built from the "cid" column alone,
 * and the two amounts, unit and comment come from their own columns.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientAmount;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class IngredientAmountMapper implements
		ParameterizedRowMapper<IngredientAmount> {

	@Override
	public IngredientAmount mapRow(ResultSet rs, int rowNum)
			throws SQLException {
		return new IngredientAmount(new Ingredient(rs.getLong("cid")), rs
				.getDouble("amount"), rs.getString("unit"), rs
				.getDouble("secondamount"), rs.getString("comment"));
	}

}
