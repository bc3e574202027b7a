package net.obdavia.taco.dao.jdbc;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.model.Ingredient;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class IngredientDaoJdbc extends GenericDaoJdbc implements IngredientDao {

    private SimpleJdbcInsert insertIngredient;

    /**
     * Must run after setDataSource, since the insert is built from the data source. The database
     * generates the id column.
     */
    @Override
    public void init() {
	insertIngredient = new SimpleJdbcInsert(getDataSource())
		.withTableName("INGREDIENT").usingGeneratedKeyColumns("id");
    }

    @Override
    public void delete(Ingredient c) throws DaoException {
	try {
	    getJdbcTemplate().update("DELETE FROM INGREDIENT WHERE id= :id ",
		    Collections.singletonMap("id", c.getId()));
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    /**
     * Returns null both for no match and for more than one row with this name.
     */
    public Ingredient findByName(String name) throws DaoException {
	List<Ingredient> list;
	try {
	    list = getJdbcTemplate().query(
		    "SELECT * FROM ingredient WHERE name = :name",
		    Collections.singletonMap("name", name),
		    new IngredientMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
	return list.size() == 1 ? list.get(0) : null;
    }

    /**
     * Only the name and excluded flag of the {@link Ingredient} parameter are
     * taken into account.
     */
    private Ingredient create(Ingredient c) throws DaoException {
	// The generated key is written back into the passed object, which is then returned.
	SqlParameterSource parameters = new MapSqlParameterSource().addValue(
		"name", c.getName()).addValue("excluded", c.getExcluded());
	Number newId;
	try {
	    newId = insertIngredient.executeAndReturnKey(parameters);
	} catch (Throwable t) {
	    throw new DaoException(t);
	}
	c.setId(newId.longValue());
	return c;
    }

    /**
     * Only the name, id and excluded flag of the {@link Ingredient} parameter
     * are taken into account.
     * 
     * @param c
     *            the ingredient to update
     * @throws DaoException
     */
    private Ingredient update(Ingredient c) throws DaoException {
	Map<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("name", c.getName());
	parameters.put("id", c.getId());
	parameters.put("excluded", c.getExcluded());

	try {
	    getJdbcTemplate().update(
		    "UPDATE INGREDIENT SET name= :name, excluded= :excluded "
			    + "WHERE id = :id", parameters);
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}

	return c;
    }

    @Override
    public List<Ingredient> findAll() throws DaoException {
	try {
	    // The (Map) cast picks the named-parameter overload of query for a statement that has no
	    // parameters.
	    return getJdbcTemplate().query(
		    "SELECT * FROM INGREDIENT ORDER BY id", (Map) null,
		    new IngredientMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    /**
     * If the {@link Ingredient}'s id is set, {@link #update(Ingredient)} is
     * called, else a query for an already existing ingredient with the same name
     * is invoked. If no single ingredient matches the name, a new one is
     * created. If exactly one existing ingredient matches the name, the existing
     * one is returned.
     */
    public Ingredient save(Ingredient t) throws DaoException {
	// An id of null or 0 both count as new. When exactly one row already has this name, that
	// stored row is returned and the passed object's excluded flag is not written.
	if (t.getId() == null || t.getId() == 0L) {
	    Ingredient i = findByName(t.getName());
	    return (i == null) ? create(t) : i;
	} else {
	    return update(t);
	}
    }

    @Override
    public Ingredient findById(long id) throws DaoException {
	List<Ingredient> list;
	try {
	    list = getJdbcTemplate().query("SELECT * FROM INGREDIENT WHERE id= :id",
		    Collections.singletonMap("id", id),
		    new IngredientMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
	return list.size() == 1 ? list.get(0) : null;
    }

    @Override
    public List<Ingredient> findExcluded() throws DaoException {
	try {
	    return getJdbcTemplate().query(
		    "SELECT * FROM INGREDIENT WHERE excluded = TRUE ORDER BY id",
		    (Map) null, new IngredientMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }
}
