/*
 * Maps one INGREDIENT row to an Ingredient from its id, name and excluded columns.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.obdavia.taco.model.Ingredient;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

public class IngredientMapper implements ParameterizedRowMapper<Ingredient> {

    @Override
    public Ingredient mapRow(ResultSet rs, int rowNum) throws SQLException {
	return new Ingredient(rs.getLong("id"), rs.getString("name"),
		rs.getBoolean("excluded"));
    }

}
