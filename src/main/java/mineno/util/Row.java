/*
 * Holds one table row as column-name-to-value pairs built by chained add calls; adding the same
 * name again replaces its value.
 */
package mineno.util;

import java.util.Collection;
import java.util.HashMap;

public class Row {
	protected String tableName;
	protected HashMap<String, Object> column2value = new HashMap<String, Object>();

	public Row(Table table) {
		this(table.name());
	}

	public Row(String tableName) {
		this.tableName = tableName;
	}

	public Row add(Column column, Object value) {
		return add(column.name(), value);
	}

	public Row add(String columnName, Object value) {
		column2value.put(columnName, value);
		return this;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the live key view, so later add calls show up in it.
	 */
	public Collection<String> getColumnNames() {
		return column2value.keySet();
	}

	public Object get(String columnName) {
		return column2value.get(columnName);
	}

	public Object get(Column column) {
		if (null == column)
			return null;
		return column2value.get(column.name());
	}
}
