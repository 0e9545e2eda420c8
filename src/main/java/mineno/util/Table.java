/*
 * Describes a table by its name and an ordered list of Column entries, and implements the Table
 * annotation interface so an instance built at runtime can be used where the annotation is
 * expected.
 */
package mineno.util;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class Table implements mineno.util.annotation.Table {
	protected final String name;
	protected final ArrayList<Column> columns = new ArrayList<Column>();

	public Table(String name, Column... columns) {
		this.name = name;
		this.columns.addAll(Arrays.asList(columns));
	}

	/**
	 * Copies only the name; the column list starts empty.
	 */
	public Table(mineno.util.annotation.Table table) {
		this.name = table.name();

	}

	public Class<? extends Annotation> annotationType() {
		return mineno.util.annotation.Table.class;
	}

	public String name() {
		return this.name;
	}

	public Table addColumn(Column column) {
		columns.add(column);
		return this;
	}

	/**
	 * Read-only view that reflects later addColumn calls.
	 */
	public Collection<Column> getColumns() {
		return Collections.unmodifiableCollection(columns);
	}

	public String toString() {
		return "Table[" + name() + "]";
	}

}
