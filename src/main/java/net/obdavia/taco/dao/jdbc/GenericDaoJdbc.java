/*
 * Holds the DataSource, a named-parameter JDBC template and a transaction template that the JDBC
 * DAOs share through inheritance. setDataSource must run before getJdbcTemplate or close is used,
 * and setTransactionManager must run before getTxTemplate. Both setters build their templates at
 * once.
 */
package net.obdavia.taco.dao.jdbc;

import javax.sql.DataSource;

import net.obdavia.taco.dao.DaoException;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class GenericDaoJdbc {

    private DataSource dataSource;

    private NamedParameterJdbcTemplate jdbcTemplate;

    private TransactionTemplate txTemplate;

    public void setDataSource(final DataSource dataSource) {
	this.dataSource = dataSource;
	// The template is rebuilt each time a new DataSource is set.
	jdbcTemplate = new NamedParameterJdbcTemplate(dataSource);
    }

    public void setTransactionManager(
	    final PlatformTransactionManager transactionManager) {
	txTemplate = new TransactionTemplate(transactionManager);
    }

    public DataSource getDataSource() {
	return dataSource;
    }

    public NamedParameterJdbcTemplate getJdbcTemplate() {
	return jdbcTemplate;
    }

    public TransactionTemplate getTxTemplate() {
	return txTemplate;
    }

    public void close() throws DaoException {
	try {
	    // Sends a plain SHUTDOWN statement through the shared template. Spring's
	    // DataAccessException is wrapped in the project's DaoException.
	    jdbcTemplate.getJdbcOperations().execute("SHUTDOWN");
	} catch (DataAccessException dae) {
	    throw new DaoException(dae);
	}
    }
}
