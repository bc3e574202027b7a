/*
 * Ranks recipes against a search made of ingredients, a title and a duration range, using one SQL
 * statement built per call. Each recipe's score is its summed ingredientmatch from
 * searchingredients for ingredients matched by name or id, minus the title DIFFERENCE, plus a
 * non-positive duration penalty. Rows are ordered by that score, then by the sort column. The
 * outer table comes from the sort order. init does nothing, so the DAO works once its data source
 * is set.
 */
package net.obdavia.taco.dao.jdbc;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.obdavia.taco.dao.DaoException;
import net.obdavia.taco.dao.SearchDao;
import net.obdavia.taco.dao.SearchDaoSortOrder;
import net.obdavia.taco.model.Ingredient;
import net.obdavia.taco.model.Recipe;

import org.springframework.dao.DataAccessException;

public class SearchDaoJdbc extends GenericDaoJdbc implements SearchDao  {
	public SearchDaoJdbc() {
		super();
	}
	
	public void init() {
	}
	
	@Override
	public List<Recipe> findRecipes(Collection<Ingredient> ingredients,
			String title, SearchDaoSortOrder sortOrder, Integer minDuration,
			Integer maxDuration) throws DaoException {
		
		List<String> ingredientNames = new Vector<String>();
		List<Long> ingredientIds = new Vector<Long>();
		// Null ids and null or empty names are dropped, and duplicates are kept once. Example: ids
		// 3 and 3 with names "salt" and "" give ids [3] and names ["salt"].
		for (Ingredient i : ingredients) {
			if ( (i.getId() != null) && (! ingredientIds.contains(i.getId())) )
				ingredientIds.add(i.getId());
			if ( (i.getName() != null) && (!i.getName().equals("")) && (! ingredientNames.contains(i.getName())) )
				ingredientNames.add(i.getName());
		}

		// avoid empty lists, which would expand to an invalid IN ()
		if (ingredientNames.size() == 0)
			ingredientNames.add(null);
		// A single null expands to IN (NULL), which matches no row, so that side adds nothing to
		// ingredientmatch.
		if (ingredientIds.size() == 0)
			ingredientIds.add(null);

		Map<String, Object> parameterMaps = new HashMap<String, Object>();
		parameterMaps.put("names", ingredientNames);
		parameterMaps.put("ids", ingredientIds);
		parameterMaps.put("title", title);
		// Null bounds become 0 and Integer.MAX_VALUE, so no duration from 0 upward is penalised.
		parameterMaps.put("minduration", (minDuration == null ? 0 : minDuration));
		parameterMaps.put("maxduration", (maxDuration == null ? Integer.MAX_VALUE : maxDuration));
        // The sort order supplies the table of the outer select, whose columns are returned and
        // read by RecipeMapper, so that table must hold the recipe columns.
        String tableName = sortOrder.getTableName();
        // Example: minduration 30 and a recipe with duration 20 give durationdiff -(30-20)/10.0 =
        // -1.0. A recipe without matched ingredients gets ingredientmatch 0 through the COALESCE
        // over the left join.
        String sqlString = new StringBuilder("SELECT ")
        		.append(tableName).append(".*, ingredientmatch + durationdiff + titlediff AS searchcriteria " + " FROM ")
        		.append(tableName).append(" LEFT JOIN ")
        		.append("\t(SELECT id as sid, " +
        			"-DIFFERENCE(title, :title) as titlediff, "	+
        			"CASE WHEN duration < :minduration THEN -(:minduration - duration) / 10.0 " +
        				"WHEN duration > :maxduration THEN -(duration - :maxduration) / 10.0 " +
        				"ELSE 0 END as durationdiff, " +
        			"COALESCE(ingredientmatch, 0) AS ingredientmatch " +
        			"FROM recipe LEFT JOIN")	
        		.append("\t\t(SELECT rid, SUM(rating * excludefactor) as ingredientmatch " +
        			"FROM searchingredients JOIN ingredientamount ON cid = id " +
        			"WHERE searchname IN ( :names ) " +
        			"OR searchid IN ( :ids ) " +
        			"GROUP BY rid)")
        		.append("\tON rid = id)")
        		.append("ON id = sid ")
        		// with ingredients named, only the recipes that contain one of them
        		.append(ingredients.isEmpty() ? "" : "WHERE ingredientmatch > 0 ")
        		.append("ORDER BY searchcriteria DESC, sort DESC")
        		.toString();
        	
		try {
			return this.getJdbcTemplate().query(sqlString, parameterMaps, new RecipeMapper());
		}
		catch (DataAccessException dae) {
			throw new DaoException(dae);
		}
	}
}
