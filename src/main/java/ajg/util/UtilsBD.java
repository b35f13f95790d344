/*
 * Runs parameterised SQL on the data source bound at java:comp/env/jdbc/AJG through DbUtils
 * QueryRunner, binding the varargs to the ? marks in order; the data source is looked up again on
 * every call.
 */
package ajg.util;

import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ArrayListHandler;

/**
 * Base de dades AJG; el contenidor confirma la feina.
 */
public final class UtilsBD {

	/**
	 * Each row comes back as an Object[] in SELECT column order, and callers read the columns by
	 * position.
	 */
	public static List<Object[]> consulta(String sql, Object... valors) throws Exception {
		return executor().query(sql, new ArrayListHandler(), valors);
	}

	public static int actualitza(String sql, Object... valors) throws Exception {
		return executor().update(sql, valors);
	}

	private static QueryRunner executor() throws Exception {
		return new QueryRunner((DataSource) new InitialContext().lookup("java:comp/env/jdbc/AJG"));
	}
}
