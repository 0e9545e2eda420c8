/*
 * Static JDBC helpers. The try* methods commit, roll back or close while ignoring null and
 * swallowing SQLException. bindVariables binds a list of values by their Java type, and
 * insertOrUpdate and execute build on it. Both runners close their statement in a finally block
 * and leave the connection, and any commit or rollback, to the caller.
 */
package mineno.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBUtils
{
	protected DBUtils() {
		// nothing to do
	}

	/**
	 * Does nothing for a null connection, and an SQLException from commit is caught and discarded,
	 * so this never throws.
	 */
	public static void tryCommit(Connection con) {
		if(null == con) {
			return;
		}
		try {
			con.commit();
		} catch(SQLException e) {}
	}

	public static void tryRollback(Connection con) {
		if(null == con) {
			return;
		}
		try {
			con.rollback();
		} catch(SQLException e) {}
	}

	public static void tryClose(ResultSet rs) {
		if(null == rs) {
			return;
		}
		try {
			rs.close();
		} catch(SQLException e) {}
	}

	public static void tryClose(Statement st) {
		if(null == st) {
			return;
		}
		try {
			st.close();
		} catch(SQLException e) {}
	}

	public static void tryClose(Connection con) {
		if(null == con) {
			return;
		}
		try {
			con.close();
		} catch(SQLException e) {}
	}
	/**
	 * Closes the result set, then the statement, then the connection. Each step is null-safe and
	 * swallows its own SQLException, so a failure in one still lets the later ones run.
	 */
	public static void tryClose(ResultSet rs, Statement st, Connection con) {
		tryClose(rs); 
		tryClose(st); 
		tryClose(con);
	}

	/**
	 * Binds values to parameters 1..n in list order, and a list that CollectionUtils.isEmpty
	 * reports empty binds nothing. A null value becomes a VARCHAR-typed SQL NULL.
	 */
	public static void bindVariables(PreparedStatement ps, List<?> values) throws SQLException {
		if(CollectionUtils.isEmpty(values)) {
			return;
		}

		int index = 1;
		for(Object value : values) {
			try {
				if(null == value) {
					ps.setNull(index, Types.VARCHAR);
				} else if(value instanceof Date) {
					ps.setDate(index, (Date)value);
				} else if(value instanceof java.util.Date) {
					ps.setTimestamp(index, new Timestamp(((java.util.Date)value).getTime()));
				} else if(value instanceof byte[]) {
					byte[] bytes = (byte[])value;
					ps.setBinaryStream(index, new ByteArrayInputStream(bytes), bytes.length);
				} else if(value instanceof String) {
					ps.setString(index, (String)value);
				} else if(value instanceof Integer) {
					ps.setInt(index, (Integer)value);
				} else {
					ps.setObject(index, value);
				}
				index ++;
			} catch(SQLException e) {
				throw e;
			}
		}
	}

	/**
	 * With null args the statement runs through execute and 0 is returned whatever it changed. An
	 * empty list still goes through executeUpdate and returns its count, for example 3 for an
	 * UPDATE touching three rows.
	 */
	public static int insertOrUpdate(Connection con, String query, List<?> args)
		throws SQLException
	{
		PreparedStatement st = null;
		try {
			st = con.prepareStatement(query);
			if(null == args) {
				st.execute();
				return 0;
			}
			bindVariables(st, args);
			return st.executeUpdate();
		} finally {
			tryClose(st);
		}
	}

	public static List<Map<String, Object>> execute(Connection con, String query, List<Object> args)
		throws SQLException
	{
		PreparedStatement ps = null;
		try {
			try {
				ps = con.prepareStatement(query);
				bindVariables(ps, args);
				ResultSet rs = ps.executeQuery();
	
				ArrayList<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
	
				int[] types;
				String[] names;
	
				// Column types and names are read once. Slot i holds column i+1 because JDBC
				// numbers columns from 1.
				ResultSetMetaData meta = rs.getMetaData();
				names = new String[meta.getColumnCount()];
				types = new int[meta.getColumnCount()];
	
				for(int i=0, n=names.length, j=1; i<n; i++, j++) {
					types[i] = meta.getColumnType(j);
					names[i] = meta.getColumnName(j);
				}
				while(rs.next()) {
					// Keys are column names, so when two columns share a name only the later one's
					// value survives.
					HashMap<String, Object> map = new HashMap<String, Object>();
					for(int i=0, n=names.length, j=1; i<n; i++, j++) {
						int type = types[i];
						Object value = null;
						switch(type) {
						case Types.INTEGER: case Types.SMALLINT:
							// getInt, getLong and getDouble return 0 for SQL NULL, so null numbers
							// show up as 0 in the map; getBigDecimal returns null.
							value = rs.getInt(j);
							break;
						case Types.BIGINT:
							value = rs.getLong(j);
							break;
						case Types.NUMERIC:
							value = rs.getBigDecimal(j);
							break;
						case Types.DOUBLE: 
							value = rs.getDouble(j);
							break;
						case Types.VARCHAR: case Types.CLOB:
							value = rs.getString(j);
							break;
						case Types.DATE:
							value = rs.getDate(j);
							break;
						case Types.TIMESTAMP:
							value = rs.getTimestamp(j);
							break;
						// A BLOB is read whole into a byte array. An IOException surfaces as an
						// SQLException, and the stream is closed either way.
						case Types.BLOB:
	                        InputStream in = rs.getBinaryStream(j);
	                        try {
	                            value = StreamUtils.getBytes(in);
	                        } catch(IOException e) {
	                            throw new SQLException(e);
	                        } finally {
	                            StreamUtils.tryClose(in);
	                        }
							break;
						// Any unlisted column type, such as CHAR or BOOLEAN, fails the whole call.
						default:
							throw new IllegalArgumentException();
						}
						map.put(names[i], value);
					}
					results.add(map);
				}
				return results;
			} catch(SQLException e) {
				throw e;
			}

		} finally {
			tryClose(ps);
		}
	}
}
