/*
 * Collects table definitions, either given directly or built from a class that carries the Table
 * annotation by reading its Column-annotated fields. Names left unset in the annotations are
 * derived from Java names by convertToDatabaseName, which turns camel case into upper-case words
 * joined by underscores.
 */
package mineno.util;

import mineno.util.annotation.ColumnType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class Tables {
	protected final ArrayList<Table> tables = new ArrayList<Table>();

	public void addTableDefinition(Table table) {
		tables.add(table);
	}

	public void addTableDefinition(Class<?> clazz) {
		// A class without the Table annotation gives null and is skipped without error.
		Table table = convert(clazz);
		if (null == table)
			return;

		tables.add(table);
	}

	/**
	 * Walks the trimmed name once, with bUpper holding the case of the previous letter and pre
	 * holding back an upper-case letter that follows another, so that letter can start the next
	 * word. userName becomes USER_NAME; HTTPServer holds back S until e arrives, then emits _S,
	 * giving HTTP_SERVER. Digits are copied and reset the case, so item2Name gives ITEM2NAME.
	 */
	public static String convertToDatabaseName(String javaName) {
		StringBuilder buffer = new StringBuilder();

		Boolean bUpper = null;
		boolean bSeparator = true;
		String safe = StringUtils.trimCharacter(javaName, '_');
		int pre = -1;
		for (int i = 0, n = safe.length(); i < n; i++) {
			int ch = safe.charAt(i);
			if (Character.isUpperCase((char) ch)) {
				if (Boolean.FALSE == bUpper) {
					if (!bSeparator)
						buffer.append("_");
					buffer.append(Character.toUpperCase((char) ch));
				} else if (Boolean.TRUE == bUpper) {
					if (0 <= pre)
						buffer.append((char) pre);
					pre = ch;
				} else
					buffer.append(Character.toUpperCase((char) ch));
				bSeparator = false;
				bUpper = Boolean.TRUE;
			} else if (Character.isLowerCase((char) ch)) {
				if (0 <= pre) {
					buffer.append("_");
					buffer.append((char) pre);
				}
				pre = -1;
				bSeparator = false;
				buffer.append(Character.toUpperCase((char) ch));
				bUpper = Boolean.FALSE;
			} else if (Character.isDigit((char) ch)) {
				if (0 <= pre)
					buffer.append((char) pre);
				pre = -1;
				buffer.append((char) ch);
				bSeparator = false;
				bUpper = null;
			} else if (Character.isJavaIdentifierPart((char) ch)) {
				if (bSeparator)
					continue;
				if (0 <= pre)
					buffer.append((char) pre);
				pre = -1;
				buffer.append("_");
				bSeparator = true;
				bUpper = null;
			}
		}
		// Emits an upper-case letter still held at the end, such as the final D of userID, which
		// gives USER_ID.
		if (0 <= pre) {
			buffer.append((char) pre);
		}
		return buffer.toString();
	}
	
	public static Table convert(Class<?> clazz) {
		mineno.util.annotation.Table t = clazz.getAnnotation(mineno.util.annotation.Table.class);
		if (null == t)
			return null;

		String tableName = t.name();
		if (null == tableName || mineno.util.annotation.Table.NULL.equals(tableName)) {
			String className = clazz.getSimpleName();
			tableName = convertToDatabaseName(className);
		}
		Table table = new Table(tableName);

		// getDeclaredFields leaves out inherited fields, so columns declared in a superclass are
		// not picked up.
		Field[] fields = clazz.getDeclaredFields();
		for (Field field : fields) {
			mineno.util.annotation.Column column = field.getAnnotation(mineno.util.annotation.Column.class);
			if (null == column)
				continue;

			String name = column.name();
			if (null == name || mineno.util.annotation.Column.NULL.equals(name)) {
				name = convertToDatabaseName(field.getName());
			}
			ColumnType type = column.type();
			if (null == type || ColumnType.UNDEFINED == type) {
				// The field type is not mapped; undefined columns default to STRING
				type = ColumnType.STRING;
			}
			int length = column.length();

			Column columnInfo = new Column(name, type, length, field);
			table.addColumn(columnInfo);
		}
		return table;
	}

	public Collection<Table> getTableDefinitions() {
		return Collections.unmodifiableCollection(tables);
	}
}
