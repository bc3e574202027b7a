package net.obdavia.taco.dao;

import java.util.List;

/**
 * Generic Object Saving Interface
 * 
 */
public interface GenericDao<T, ID> {

	/**
	 * finds an object with given id.
	 */
	public T findById(long id) throws DaoException;

	/**
	 * Insert or Update entity
	 * 
	 * @param entity
	 *            Object of type <T>
	 */
	public T save(T entity) throws DaoException;

	/**
	 * Delete entity from persistent storage/database.
	 * 
	 * @param entity
	 *            Object of type <T>
	 */
	public void delete(T entity) throws DaoException;

	/**
	 * Returns all entity objects of type T.
	 * 
	 * @return List of type <T>
	 */
	public List<T> findAll() throws DaoException;

}
