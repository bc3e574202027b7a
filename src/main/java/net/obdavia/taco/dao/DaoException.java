package net.obdavia.taco.dao;

/**
 * Technical Exception 
 * 
 * This is used whenever an technical unsolvable exception occurs.
 */
public class DaoException extends Exception {
	/**
	 * Only a cause-wrapping constructor exists, so every DaoException carries the underlying
	 * cause.
	 */
	public DaoException(Throwable exc) {
		super(exc);
	}
}
