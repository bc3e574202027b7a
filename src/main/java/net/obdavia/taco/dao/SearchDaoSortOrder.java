/*
 * Lists the sort orders a recipe search accepts; each constant carries a display caption, which
 * toString returns, and a table name that getTableName exposes.
 */
package net.obdavia.taco.dao;

public enum SearchDaoSortOrder {
	BestRated("Bewertung", "RATEDRECIPES"), 
	LastRated("Zuletzt gekocht", "LASTRATEDRECIPES"), 
	MostRated("Am mesten gekocht", "MOSTRATEDRECIPES");
	
	private String caption = null;
	private String tableName = null;
	
	private SearchDaoSortOrder(String caption, String tableName) {
		this.caption = caption;
		this.tableName = tableName;
	}
	
	@Override
	public String toString() {
		return caption;
	}

	/**
	 * @return the tableName
	 */
	public String getTableName() {
		return tableName;
	}
}
