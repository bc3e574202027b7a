/*
 * Stores recipes and their ingredient amounts in the recipe and ingredientamount tables through
 * named-parameter Spring JDBC, and wraps each DataAccessException in a DaoException. init must run
 * after the data source is set, because it builds the two insert helpers and a private ingredient
 * DAO from that data source. save is the one public write path: it matches an existing row by URL
 * or id, then goes either to create or to update. create inserts the recipe for a generated key
 * and then one ingredientamount row per ingredient. update rewrites the recipe columns and
 * rebuilds its ingredient rows, with ingredients saved through the ingredient DAO before rows that
 * reference their ids are written.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.IngredientDao;
import net.obdavia.taco.dao.RecipeDao;
import net.obdavia.taco.model.IngredientAmount;
import net.obdavia.taco.model.Recipe;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class RecipeDaoJdbc extends GenericDaoJdbc implements RecipeDao {
	/**
	 * Inserts into recipe and hands back the generated id column as the new key.
	 */
	private SimpleJdbcInsert insertRecipe;
	/**
	 * Inserts into ingredientamount and reads no key back, since rows are identified by rid and
	 * cid.
	 */
	private SimpleJdbcInsert insertIngredientAmount;
	
	/**
	 * Built in init over the same data source, and used to save ingredients and to look up their
	 * names.
	 */
	private IngredientDao ingredientdao;
	
	public RecipeDaoJdbc() {
		super();
	}
	
	/**
	 * Call this after setDataSource and before any save, because both insert helpers and the
	 * ingredient DAO are created here from the current data source. Lookups and deletes do not use
	 * them.
	 */
	public void init() {
		insertRecipe = new SimpleJdbcInsert(this.getDataSource())
			.withTableName("recipe")
			.usingGeneratedKeyColumns("id");
		insertIngredientAmount = new SimpleJdbcInsert(this.getDataSource())
			.withTableName("ingredientamount");
		ingredientdao = new IngredientDaoJdbc();
		ingredientdao.setDataSource(this.getDataSource());
		ingredientdao.init();
	}
	
	@Override
	public void delete(Recipe r) throws DaoException {
		try {
			// Deletes the recipe row only; this method issues no statement against
			// ingredientamount.
			getJdbcTemplate().update("DELETE FROM recipe WHERE id = :id ",
					Collections.singletonMap("id", r.getId()));
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	@Override
	public List<Recipe> findAll() throws DaoException {
		try {
			// A null parameter map stands for a statement without named parameters.
			return getJdbcTemplate().query("SELECT * FROM recipe ORDER BY id", (Map<String, ?>)null, new RecipeMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	@Override
	public Recipe findById(long id) throws DaoException {
		List<Recipe> list;
		try {
			list = getJdbcTemplate().query("SELECT * FROM recipe WHERE id = :id",
					Collections.singletonMap("id", id), new RecipeMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		// Zero rows, or more than one, give null rather than an exception.
		return (list.size() == 1 ? list.get(0) : null);
	}

	public long findByURL(String url) throws DaoException {
		List<Recipe> list;
		try {
			list = getJdbcTemplate().query("SELECT * FROM recipe WHERE url = :url",
					Collections.singletonMap("url", url), new RecipeMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		// Returns 0 when no recipe, or more than one, carries the URL; save reads 0 as not found.
		return (list.size() == 1 ? list.get(0).getId() : 0);
	}

	// do not expose create
	private Recipe create(Recipe r) throws DaoException {
		// update all ingredients
		for (IngredientAmount i : r.getIngredients())
			i.setIngredient(ingredientdao.save(i.getIngredient()));
		// add new row
		SqlParameterSource parameters = new MapSqlParameterSource()
			.addValue("title", r.getTitle())
			.addValue("instructions", r.getInstructions())
			.addValue("duration", r.getDuration())
			.addValue("source", r.getSource())
			.addValue("portions", r.getPortions())
			.addValue("url", r.getURL());
		// The ingredients were saved through ingredientdao before this point, so each
		// IngredientAmount already carries the ingredient id that its ingredientamount row needs
		// as cid.
		Number newId;
		try {
			// Any failure is wrapped, not only a DataAccessException; the key comes from the id
			// column named in init.
			newId = insertRecipe.executeAndReturnKey(parameters);
		} catch (Throwable t) {
			throw new DaoException(t);
		}

		// The passed recipe itself receives the key and is returned, so the caller's object holds
		// the new id, and the ingredient rows below use it as rid.
		r.setId(newId.longValue());

		// add ingredients for this recipe
		for (IngredientAmount i : r.getIngredients())
			create(i, r.getId());

		return r;
	}

	/**
	 * Writes one ingredientamount row linking an ingredient id (cid) to a recipe id (rid). The
	 * ingredient must already have an id, which both callers ensure by saving it first.
	 */
	private void create(IngredientAmount t, long rid) throws DaoException {
		// add one row
		SqlParameterSource parameters = new MapSqlParameterSource()
			.addValue("cid", t.getIngredient().getId())
			.addValue("rid", rid)
			.addValue("amount", t.getAmount())
			.addValue("unit", t.getUnit())
			.addValue("secondamount", t.getSecondamount())
			.addValue("comment", t.getComment());
		try {
			insertIngredientAmount.execute(parameters);
		} catch (Throwable th) {
			throw new DaoException(th);
		}
	}

	/**
	 * Reached from save only for a recipe with a non-zero id. Rewrites title, instructions,
	 * duration, source and portions of that row. If an ingredient list is given, it then rebuilds
	 * the recipe's ingredient rows; a null list leaves them untouched.
	 */
	private Recipe update(Recipe r) throws DaoException {		
		// update an existing recipe
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("title", r.getTitle());
		parameters.put("instructions", r.getInstructions());
		parameters.put("duration", r.getDuration());
		parameters.put("source", r.getSource());
		parameters.put("portions", r.getPortions());
		parameters.put("id", r.getId());
		parameters.put("url", r.getURL());
		try {
			getJdbcTemplate().update("UPDATE recipe SET title= :title, " +
					"instructions = :instructions, duration = :duration, " +
					"source = :source, portions = :portions WHERE id = :id",
					parameters);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		
		// check ingredients
		if (r.getIngredients() != null) {
			// The rows currently stored for this recipe, ordered by cid.
			List<IngredientAmount> list = findIngredients(r); 
			for (int i = list.size(); i < 0; i--) {
				for (int j = r.getIngredients().size(); j < 0; j--) {
					parameters = new HashMap<String, Object>();
					parameters.put("amount", r.getIngredients().get(j).getAmount());
					parameters.put("unit", r.getIngredients().get(j).getUnit());
					parameters.put("ingredient_id", r.getIngredients().get(j).getIngredient().getId());
					parameters.put("recipe_id", r.getId());
					parameters.put("secondamount", r.getIngredients().get(j).getSecondamount());
					parameters.put("comment", r.getIngredients().get(j).getComment());
					if (r.getIngredients().get(j).getIngredient().getId() == list.get(i).getIngredient().getId()) {
						try {
							getJdbcTemplate().update("UPDATE ingredientamount SET amount = :amount, unit = :unit, "
									+ "secondamount = :secondamount, comment = :comment "
										+ "WHERE cid = :ingredient_id AND rid = :recipe_id", parameters);
						}
						catch (DataAccessException dae) {
							throw new DaoException(dae);
						}
						list.remove(i);
						r.getIngredients().remove(j);
						break;
					}
				}
			}
			// Each stored row still in list is deleted by its recipe id and ingredient id.
			for (IngredientAmount i : list)
				deleteIngredients(i, r.getId());
			// Each ingredient still on the recipe is saved through ingredientdao to obtain its id,
			// then inserted as a new ingredientamount row.
			for (IngredientAmount i : r.getIngredients()) {
				i.setIngredient(ingredientdao.save(i.getIngredient()));
				create(i, r.getId());
			}	
		}
		return r;
	}

	/**
	 * Loads a recipe's ingredient amounts ordered by cid, then sets each ingredient's name with
	 * one ingredientdao.findById call per row, so n rows cost n+1 queries.
	 */
	@Override
	public List<IngredientAmount> findIngredients(Recipe r) throws DaoException {
		List<IngredientAmount> list;
		try {
			list = getJdbcTemplate().query("SELECT * FROM IngredientAmount WHERE rid = :recipe_id ORDER BY cid", 
		            Collections.singletonMap("recipe_id", r.getId()), new IngredientAmountMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		for (IngredientAmount i : list)
			i.getIngredient().setName(ingredientdao.findById(i.getIngredient().getId()).getName());
		return list;
	}

	/**
	 * Deletes the single link between one recipe and one ingredient; the ingredient row itself
	 * stays.
	 */
	private void deleteIngredients(IngredientAmount t, long rid) throws DaoException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("recipe_id", rid);
		parameters.put("ingredient_id", t.getIngredient().getId());
		try {
			getJdbcTemplate().update("DELETE FROM ingredientamount WHERE rid = :recipe_id AND cid = :ingredient_id", parameters);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		
	}

	/**
	 * Example: a recipe with URL u and no id, while the table holds u at id 7, is given id 7 and
	 * updated. A recipe with no URL match keeps its own id, and a null or 0 id goes to create.
	 */
	@Override
	public Recipe save(Recipe t) throws DaoException {
		// A stored URL match overrides whatever id the caller set.
		long urlId = t.getURL() != null ? findByURL(t.getURL()) : 0;
		if (urlId != 0)
			t.setId(urlId);

		// check if we already have recipe in db
		if ((t.getId() != null) && t.getId() != 0)
			return update(t);
		else
			return create(t);
	}
	
	@Override
	public void deleteAll() throws DaoException {
		try {
			// This statement names only the recipe table and removes each of its rows.
			this.getJdbcTemplate().update("DELETE FROM recipe", (Map<String, ?>)null);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	@Override
	public List<String> findAllUnits() throws DaoException {
		try {
			// Local mapper that reads the unit column of each distinct row into a String.
			class StringMapper implements ParameterizedRowMapper<String> {
				@Override
				public String mapRow(ResultSet rs, int rowNum) throws SQLException {
					return new String(rs.getString("unit"));
				}
			}
			return (this.getJdbcTemplate().query("SELECT distinct unit FROM ingredientamount", (Map<String, ?>)null,
					new StringMapper()));
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	@Override
	public void closeConnection() {
		// Sends a plain SHUTDOWN statement through the underlying JdbcOperations. Nothing is
		// caught here, so a DataAccessException reaches the caller unwrapped.
		this.getJdbcTemplate().getJdbcOperations().execute("SHUTDOWN");		
	}

	@Override
	public Integer countRecipes() throws DaoException {
		try {
			// queryForInt's int result is autoboxed into the returned Integer.
			return this.getJdbcTemplate().queryForInt("SELECT count(*) FROM RECIPE", (Map<String, ?>)null);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}
}
