/*
 * Stores recipe ratings in RECIPERATING, where a rating is identified by its recipe's id (the id
 * column) together with its date, so one recipe can hold many dated ratings. save looks up that
 * pair and then creates or updates the rating. Reads map rows with RecipeRatingMapper, whose
 * Recipe carries only the id. Aggregate queries give the average for one recipe and rank recipes
 * by average, loading the full recipes through a separate RecipeDaoJdbc on the same data source.
 */
package net.obdavia.taco.dao.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.RecipeRatingDao;
import net.obdavia.taco.model.Recipe;
import net.obdavia.taco.model.RecipeRating;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.namedparam.SqlParameterSource;
import org.springframework.jdbc.core.simple.ParameterizedRowMapper;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

public class RecipeRatingDaoJdbc extends GenericDaoJdbc implements RecipeRatingDao {
	private SimpleJdbcInsert insertRating;
	
	public RecipeRatingDaoJdbc() {
		super();
	}
	
	/**
	 * Must run after setDataSource, and before save can insert.
	 */
	public void init() {
		this.insertRating = new SimpleJdbcInsert(this.getDataSource())
			.withTableName("RECIPERATING");
	}

	@Override
	public void delete(RecipeRating t) throws DaoException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		// Removes only the rating whose recipe id and date both match.
		parameters.put("id", t.getRecipe().getId());
		parameters.put("date", t.getDate());
		try {
			this.getJdbcTemplate().update("DELETE FROM RECIPERATING WHERE id = :id AND date = :date ", parameters);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	@Override
	public List<RecipeRating> findAll() throws DaoException {
		try {
			return this.getJdbcTemplate().query("SELECT * FROM RECIPERATING ORDER BY date", (Map<String, ?>)null, new RecipeRatingMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}

	/**
	 * Returns null when no row, or more than one row, matches the pair.
	 */
	@Override
	public RecipeRating findById(long recipeId, Date date) throws DaoException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", recipeId);
		parameters.put("date", date);
		List<RecipeRating> list;
		try {
			list = this.getJdbcTemplate().query("SELECT * FROM RECIPERATING WHERE id = :id AND date = :date",
					parameters, new RecipeRatingMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		return (list.size() == 1 ? list.get(0) : null);
	}

	@Override
	public RecipeRating save(RecipeRating t) throws DaoException {
		// Copies the rating's time into a fresh Date before the lookup; the instant is unchanged.
		Date sqlDate = new Date(t.getDate().getTime());
		RecipeRating i = findById(t.getRecipe().getId(), sqlDate);
		if (i == null)
			return create(t);
		else
			return update(t);
	}

	/**
	 * Only rating and comment change; id and date select the row and stay as they are. The passed
	 * object is returned as is.
	 */
	private RecipeRating update(RecipeRating t) throws DaoException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", t.getRecipe().getId());
		parameters.put("date", t.getDate());
		parameters.put("rating", t.getRating());
		parameters.put("comment", t.getComment());
		try {
			this.getJdbcTemplate().update("UPDATE RECIPERATING SET rating= :rating, comment= :comment " +
					"WHERE id = :id AND date = :date", parameters);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		return t;
	}

	/**
	 * Inserts id, date, rating and comment, and returns the passed object unchanged.
	 */
	private RecipeRating create(RecipeRating t) throws DaoException {		
		SqlParameterSource parameters = new MapSqlParameterSource().addValue("id", t.getRecipe().getId())
			.addValue("date", t.getDate())
			.addValue("rating", t.getRating())
			.addValue("comment", t.getComment());
		try {
			this.insertRating.execute(parameters);
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		return t;
	}

	/**
	 * All ratings of one recipe, oldest first.
	 */
	@Override
	public List<RecipeRating> findByRecipe(Recipe r) throws DaoException {		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", r.getId());
		try {
			return this.getJdbcTemplate().query("SELECT * FROM RECIPERATING WHERE id = :id ORDER BY date",
					parameters, new RecipeRatingMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}		
	}

	/**
	 * Example: ratings 4 and 5 give 4.5. With no ratings, the aggregate still returns one row, but
	 * avg is SQL NULL, which getDouble reads as 0.0, so an unrated recipe averages 0.
	 */
	@Override
	public double getAverageRating(Recipe r) throws DaoException {
		SqlParameterSource parameters = new MapSqlParameterSource()
			.addValue("id", r.getId());
		Double avg;
		try {
			class DoubleMapper implements ParameterizedRowMapper<Double> {
				@Override
				public Double mapRow(ResultSet rs, int rowNum) throws SQLException {
					return rs.getDouble("durch");
				}
			}
			avg = this.getJdbcTemplate().queryForObject("SELECT avg(rating) as durch FROM RECIPERATING WHERE id = :id", 
				parameters, new DoubleMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		return avg;
	}

	/**
	 * Example: with five rated recipes, count 3 returns the top three, count 10 returns all five,
	 * and count 0 or below returns an empty list.
	 */
	@Override
	public List<Recipe> getBestRatedRecipes(int count) throws DaoException {
		List<RecipeRating> list;
		try {
			class AvgMapper implements ParameterizedRowMapper<RecipeRating> {
				@Override
				public RecipeRating mapRow(ResultSet rs, int rowNum) throws SQLException {
					// A placeholder Recipe carries only the id, and the per-recipe average sits in
					// the rating slot.
					return new RecipeRating(new Recipe(rs.getLong("id"), "", "", 0, 0, ""), rs.getDouble("rating"), null, null);
				}
			}
			list = this.getJdbcTemplate().query("SELECT id, avg(rating) as rating FROM RECIPERATING " +
				"GROUP BY id ORDER BY rating DESC", (Map<String, ?>)null, new AvgMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		int end = list.size();
		if (list.size() > count)
			end = count;
		List<Recipe> rlist = new ArrayList<Recipe>();
		// Only findById is used, and it needs neither insert helper built by init, so init is not
		// called here.
		RecipeDaoJdbc rep = new RecipeDaoJdbc();
		rep.setDataSource(this.getDataSource());
		for (int i = 0; i < end; i++) {
			// Replaces the placeholder with the full recipe row and attaches its average.
			Recipe r = rep.findById(list.get(i).getRecipe().getId());
			r.setAverageRating(list.get(i).getRating());
			rlist.add(r);
		}
		return rlist;
	}

	@Override
	public RecipeRating getLatestRating(Recipe recipe) throws DaoException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", recipe.getId());
		
		List<RecipeRating> list;
		try {
			// The subquery finds this recipe's newest date, and the outer query fetches the rating
			// on that date. A recipe without ratings yields an empty list, and so null.
			list = this.getJdbcTemplate().query("SELECT * FROM RECIPERATING WHERE id = :id AND date=(SELECT max(date) " +
					"FROM RECIPERATING " +
					"WHERE id = :id GROUP BY id)", 
					parameters, new RecipeRatingMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
		return (list.size() == 1 ? list.get(0) : null);
	}
}
