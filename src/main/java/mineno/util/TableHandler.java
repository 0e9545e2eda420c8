/*
 * Declares table create and drop, plus row delete and insert, against a JDBC Connection, taking
 * either a Row or any object.
 */
package mineno.util;

import java.sql.Connection;
import java.sql.SQLException;

public interface TableHandler {
	void setConnection(Connection connection);

	void create(Table t) throws SQLException;

	void drop(Table t) throws SQLException;

	void delete(Row whereCondition) throws SQLException;
	
	void delete(Object pojoObject) throws SQLException;

	void insert(Row everyColumns) throws SQLException;
	
	void insert(Object pojoObject) throws SQLException;
}
