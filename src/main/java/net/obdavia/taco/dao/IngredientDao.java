/*
 * Ingredient persistence on top of the generic CRUD contract, adding lookup by name, listing
 * excluded ingredients and data-source setup.
 */
package net.obdavia.taco.dao;

import java.util.List;

import javax.sql.DataSource;

import net.obdavia.taco.model.Ingredient;

public interface IngredientDao extends GenericDao<Ingredient, Integer> {
	public Ingredient findByName(String name) throws DaoException;

	public void setDataSource(DataSource dataSource);

	public void init();

	public List<Ingredient> findExcluded() throws DaoException;
}
