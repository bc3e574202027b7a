/*
 * Persists ingredient similarity pairs as INGREDIENTSIMILARITY rows keyed by cid and sid with an
 * isSynonym flag. The pair is treated as unordered. save looks up both orders before choosing
 * insert or update, update and delete run their statement for both orders, and
 * findSimilarIngredients joins in both directions. findById and findAll, however, see rows only as
 * stored. init must run after setDataSource, because it builds the insert from the DataSource.
 */
package net.obdavia.taco.dao.jdbc;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientSimilarityDao;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.IngredientSimilarity;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class IngredientSimilarityDaoJdbc extends GenericDaoJdbc implements
	IngredientSimilarityDao {

    private SimpleJdbcInsert insertSimilarity;

    public void init() {
	// No generated key column is declared, because the row is identified by its cid and sid
	// values.
	insertSimilarity = new SimpleJdbcInsert(getDataSource())
		.withTableName("INGREDIENTSIMILARITY");
    }

    public void delete(IngredientSimilarity t) throws DaoException {
	Map<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("cid", t.getIngredient1().getId());
	parameters.put("sid", t.getIngredient2().getId());
	try {
	    getJdbcTemplate()
		    .update(
			    "DELETE FROM INGREDIENTSIMILARITY "
				    + "WHERE cid = :cid AND sid = :sid ",
			    parameters);
	    // The second statement swaps the parameters, so a pair stored as (9,5) is also removed
	    // when deleting (5,9).
	    getJdbcTemplate()
		    .update(
			    "DELETE FROM INGREDIENTSIMILARITY "
				    + "WHERE cid = :sid AND sid = :cid ",
			    parameters);
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    public List<IngredientSimilarity> findAll() throws DaoException {
	try {
	    return getJdbcTemplate().query(
		    "SELECT * FROM INGREDIENTSIMILARITY ORDER BY cid",
		    (Map) null, new IngredientSimilarityMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    public IngredientSimilarity findById(long cid, long sid)
	    throws DaoException {
	Map<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("cid", cid);
	parameters.put("sid", sid);

	List<IngredientSimilarity> list;
	try {
	    list = getJdbcTemplate().query(
		    "SELECT * FROM INGREDIENTSIMILARITY "
			    + "WHERE cid = :cid AND sid = :sid", parameters,
		    new IngredientSimilarityMapper());
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
	// Matches only the exact order given. Zero or several rows give null.
	return list.size() == 1 ? list.get(0) : null;
    }

    public IngredientSimilarity save(IngredientSimilarity t)
	    throws DaoException {
	// For example, with (5,9) stored, saving (9,5) misses on the first lookup, finds (5,9) on the
	// second and updates instead of inserting.
	IngredientSimilarity i = findById(t.getIngredient1().getId(), t
		.getIngredient2().getId());
	if (i == null) {
	    i = findById(t.getIngredient2().getId(), t.getIngredient1().getId());
	}
	// Either order found leads to update. Otherwise a row is inserted in the order of the
	// argument.
	return (i == null) ? create(t) : update(t);
    }

    private IngredientSimilarity update(IngredientSimilarity t)
	    throws DaoException {
	Map<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("cid", t.getIngredient1().getId());
	parameters.put("sid", t.getIngredient2().getId());
	parameters.put("isSynonym", t.isSynonym());
	try {
	    getJdbcTemplate().update(
		    "UPDATE INGREDIENTSIMILARITY SET isSynonym= :isSynonym "
			    + "WHERE cid = :cid AND sid = :sid", parameters);
	    // Covers the row when it is stored in reverse order. Only one of the two statements
	    // usually matches.
	    getJdbcTemplate().update(
		    "UPDATE INGREDIENTSIMILARITY SET isSynonym= :isSynonym "
			    + "WHERE cid = :sid AND sid = :cid", parameters);
	    return t;
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    private IngredientSimilarity create(IngredientSimilarity t)
	    throws DaoException {
	SqlParameterSource parameters = new MapSqlParameterSource().addValue(
		"cid", t.getIngredient1().getId()).addValue("sid",
		t.getIngredient2().getId()).addValue("isSynonym",
		t.isSynonym());
	try {
	    // Returns the argument unchanged, since no generated key is read back.
	    insertSimilarity.execute(parameters);
	    return t;
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }

    public List<Ingredient> findSimilarIngredients(Ingredient ingredient)
	    throws DaoException {
	Map<String, Object> parameters = new HashMap<String, Object>();
	parameters.put("id", ingredient.getId());

	try {
	    // First collects ingredients paired with this one as sid when it is the cid.
	    List<Ingredient> list = getJdbcTemplate()
		    .query(
			    "SELECT * from INGREDIENT JOIN "
				    + "(SELECT sid FROM INGREDIENTSIMILARITY WHERE cid = :id)"
				    + "ON id = sid " + "ORDER BY id",
			    parameters,
			    new IngredientMapper());
	    // Then adds those stored with this one as sid. Each half is ordered by id on its own, so
	    // the combined list is two sorted runs. An ingredient stored in both orders appears twice.
	    list.addAll(getJdbcTemplate()
		    .query(
			    "SELECT * from INGREDIENT JOIN "
				    + "(SELECT cid FROM INGREDIENTSIMILARITY WHERE sid = :id)"
				    + "ON id = cid " + "ORDER BY id",
			    parameters,
				new IngredientMapper()));
	    return list;
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }
}
