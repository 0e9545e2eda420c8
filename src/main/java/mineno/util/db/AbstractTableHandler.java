/*
 * Builds SQL text for create, drop, insert and delete, then runs it as a prepared statement on the
 * connection passed to setConnection, which must be called before any other operation.
 * Object-based calls get a Table from Tables.convert on the object's class and read each column's
 * field by reflection. Row-based calls use the row's table name and column names. Query text and
 * binding walk the same column collection in the same order, so the n-th "?" receives the n-th
 * value. Each operation closes its statement in finally, and on SQLException it logs the query
 * text before rethrowing.
 */
package mineno.util.db;

import mineno.util.Column;
import mineno.util.DBUtils;
import mineno.util.Logger;
import mineno.util.Row;
import mineno.util.Table;
import mineno.util.TableHandler;
import mineno.util.Tables;
import mineno.util.annotation.ColumnType;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;

public class AbstractTableHandler implements TableHandler {

    /**
     * Built from the runtime class, so a subclass logs under its own class rather than this one.
     */
    protected Logger logger = new Logger( getClass() );

    /**
     * Stays null until setConnection; every operation dereferences it, so an earlier call fails
     * with NullPointerException at prepareStatement.
     */
    protected Connection con = null;

    @Override
    public void setConnection( Connection con ) {
        // A null connection is rejected here, so the field only ever moves from null to a usable
        // value.
        if ( null == con ) {
            throw new NullPointerException();
        }

        this.con = con;
    }

    @Override
    public void create( Table table ) throws SQLException {
        // The query is built outside the try so the catch block can log the exact text that
        // failed.
        String query = createQuery( table );

        PreparedStatement ps = null;
        try {
            ps = con.prepareStatement( query );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );
            throw e;
        } finally {
            // Runs on success and on failure, so the statement is released either way and the
            // SQLException from the catch still propagates.
            DBUtils.tryClose( ps );
        }
    }

    @Override
    public void drop( Table table ) throws SQLException {
        String query = dropQuery( table );

        PreparedStatement ps = null;

        try {
            ps = con.prepareStatement( query );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );

            throw e;
        } finally {
            DBUtils.tryClose( ps );
        }
    }

    @Override
    public void delete( Row row ) throws SQLException {
        // A null row is a silent no-op, not an error; insert(Row) does the same.
        if ( null == row ) {
            return;
        }

        String query = deleteQuery( row );

        PreparedStatement ps = null;
        try {

            ps = con.prepareStatement( query );
            // bind walks getColumnNames in the same order deleteQuery did, so parameter i pairs
            // with the i-th WHERE condition.
            bind( ps, row );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );
            throw e;
        } finally {
            DBUtils.tryClose( ps );
        }
    }

    @Override
    public void delete( Object obj ) throws SQLException {
        if ( null == obj ) {
            return;
        }

        Class< ?> clazz = obj.getClass();

        // Every mapped column of the class becomes a condition, so a row must match all field
        // values to be deleted.
        Table table = Tables.convert( clazz );

        String query = deleteQuery( table, obj );

        PreparedStatement ps = null;

        try {
            ps = con.prepareStatement( query );
            // deleteQuery emits exactly one "?" per column, null fields included, so this bind
            // fills every placeholder in order.
            bind( ps, table, obj );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );
            throw e;
        } finally {
            DBUtils.tryClose( ps );
        }
    }

    @Override
    public void insert( Row row ) throws SQLException {
        if ( null == row ) {
            return;
        }

        String query = insertQuery( row );
        PreparedStatement ps = null;

        try {
            ps = con.prepareStatement( query );
            bind( ps, row );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );
            throw e;
        } finally {
            DBUtils.tryClose( ps );
        }

    }

    @Override
    public void insert( Object obj ) throws SQLException {
        if ( null == obj ) {
            return;
        }

        Class< ?> clazz = obj.getClass();
        Table table = Tables.convert( clazz );
        // With no mapped columns insertQuery throws IllegalArgumentException here, before the try,
        // so nothing is prepared or logged.
        String query = insertQuery( table );

        PreparedStatement ps = null;

        try {
            ps = con.prepareStatement( query );
            bind( ps, table, obj );
            ps.execute();
        } catch ( SQLException e ) {
            logger.error( "QUERY :{0}", query );
            throw e;
        } finally {
            DBUtils.tryClose( ps );
        }
    }

    //////////////////////////////////////////////////////
    /////////////// QUERY BUILDING FUNCTIONS /////////////
    //////////////////////////////////////////////////////

    /** create query 제공 */
    protected String createQuery( Table table ) {
        // E.g. table T with columns ID (NUMERIC) and NAME (STRING, length 20) gives CREATE TABLE
        // "T" ( then "ID" NUMERIC, a comma line, and "NAME" VARCHAR ( 20 ), each on its own line.
        return MessageFormat.format( "CREATE TABLE \"{0}\" (\n{1})\n", table.name(), createColumns( table ) );
    }

    /** table의 모든 column을 제공 */
    protected String createColumns( Table table ) {
        return createColumns( table.getColumns() );
    }

    /** 지정한 column 목록을 제공 */
    protected String createColumns( Collection< Column > columns ) {
        StringBuilder buffer = new StringBuilder();

        // An explicit iterator lets the separator go only between columns: after each column, if
        // another follows.
        Iterator< Column > iter = columns.iterator();
        while ( iter.hasNext() ) {
            Column column = iter.next();

            buffer.append( createColumn( column ) );

            if ( iter.hasNext() ) {
                buffer.append( ",\n" );
            }
        }

        return buffer.toString();
    }

    /** create query를 위한 컬럼 문구를 제공 */
    protected String createColumn( Column column ) {

        String name = column.name();

        ColumnType type = column.type();
        // A null or UNDEFINED type is treated as STRING, so with the default length of -1 the
        // column becomes CLOB.
        if ( ( null == type ) || ( ColumnType.UNDEFINED == type ) ) {
            type = ColumnType.STRING;
        }

        int length = column.length();
        // The length is passed as text because MessageFormat would format an int with locale
        // grouping, e.g. 1000 as "1,000", which is not valid SQL.
        String lengthStr = Integer.toString( length );

        // The name is quoted, as in the insert and delete queries, so its case is kept.
        String typeFormat = "\"{0}\" {1}\n";
        String typeLengthFormat = "\"{0}\" {1} ( {2} )\n";

        switch ( type ) {
            case STRING:
                // A positive length gives VARCHAR, e.g. length 20 gives: "name" VARCHAR ( 20 );
                // zero or a negative length gives CLOB.
                return ( 0 < length ) ? MessageFormat.format( typeLengthFormat, name, "VARCHAR", lengthStr ) : MessageFormat.format( typeFormat, name, "CLOB" );
            case NUMERIC:
                return MessageFormat.format( typeFormat, name, "NUMERIC" );
            case DATE:
                return MessageFormat.format( typeFormat, name, "DATE" );
            case BINARY:
                return MessageFormat.format( typeFormat, name, "BLOB" );
        }

        // Every ColumnType constant returns from the switch above, so this is reached only for a
        // constant not handled there.
        throw new UnsupportedOperationException( "unsupported type" + type );
    }

    protected String dropQuery( Table table ) {
        // The name is quoted as in createQuery, so drop addresses the same case-kept identifier.
        return MessageFormat.format( "DROP TABLE \"{0}\" ", table.name() );
    }

    protected String deleteQuery( Row row ) {
        StringBuilder where = new StringBuilder();

        // i counts emitted conditions so that only the first gets WHERE and the rest AND.
        int i = 0;

        for ( String columnName : row.getColumnNames() ) {
            where.append( '\n' );
            where.append( 0 == i ? "WHERE \"" : "AND \"" );

            where.append( columnName );
            where.append( "\" = ? " );

            ++i;
        }

        // E.g. table T with columns A and B gives DELETE FROM "T" with WHERE "A" = ? and AND "B" =
        // ? on following lines; with no columns the WHERE part is empty and the statement has no
        // condition.
        return MessageFormat.format( "DELETE FROM \"{0}\" {1}", row.getTableName(), where );
    }

    protected String deleteQuery( Table table, Object obj ) {
        StringBuilder where = new StringBuilder();

        int i = 0;

        for ( Column column : table.getColumns() ) {
            // Read here only to choose the condition form; bind reads the field again when it sets
            // the parameter.
            Object val = getValue( column, obj );

            where.append( '\n' );
            where.append( 0 == i ? "WHERE " : "AND " );

            // A null field matches a NULL column; its parameter is still bound, as NULL.
            where.append( MessageFormat.format( null == val ? "( \"{0}\" IS NULL OR \"{0}\" = ? ) " : "\"{0}\" = ? ", column.name() ) );

            ++i;
        }

        // E.g. column A holding null and column B holding a value give WHERE ( "A" IS NULL OR "A"
        // = ? ) AND "B" = ?, still two parameters.
        return MessageFormat.format( "DELETE FROM \"{0}\" {1}", table.name(), where );
    }

    protected String insertQuery( Table table ) {
        StringBuilder columnNames = new StringBuilder();
        StringBuilder values = new StringBuilder();

        int i = 0;

        for ( Column column : table.getColumns() ) {

            // The separator goes before every column except the first, so the list has no leading
            // or trailing comma.
            if ( 0 != i ) {
                columnNames.append( ", " );
                values.append( ", " );
            }

            columnNames.append( "\"" );
            columnNames.append( column.name() );
            columnNames.append( "\"" );
            values.append( "?" );
            ++i;
        }

        // No columns would give empty lists, which are not valid SQL, so this throws before any
        // statement is prepared.
        if ( 0 == i ) {
            throw new IllegalArgumentException();
        }

        return MessageFormat.format( "INSERT INTO \"{0}\" ( {1} ) VALUES ( {2} )", table.name(), columnNames, values );
    }

    protected String insertQuery( Row row ) {
        StringBuilder columnNames = new StringBuilder();
        StringBuilder values = new StringBuilder();

        int i = 0;

        for ( String column : row.getColumnNames() ) {

            if ( 0 != i ) {
                columnNames.append( ", " );
                values.append( ", " );
            }

            columnNames.append( "\"" );
            columnNames.append( column );
            columnNames.append( "\"" );
            values.append( "?" );
            ++i;
        }

        if ( 0 == i ) {
            throw new IllegalArgumentException();
        }

        // E.g. row for table T with columns A and B gives INSERT INTO "T" ( "A", "B" ) VALUES ( ?,
        // ? ).
        return MessageFormat.format( "INSERT INTO \"{0}\" ( {1} ) VALUES ( {2} )", row.getTableName(), columnNames, values );
    }

    //////////////////////////////////////////////////////
    ////////////// QUERY PARAMTER BINDING ////////////////
    //////////////////////////////////////////////////////

    /** Value of the column's field in obj. */
    protected Object getValue( Column column, Object obj ) {
        // Column supplies the reflected field that carries its value in the mapped object.
        Field field = column.field();

        // This allows private fields to be read; it is set again on every read.
        field.setAccessible( true );

        try {
            return field.get( obj );
        } catch ( IllegalAccessException e ) {
            // The checked reflection failure is rethrown as an unchecked IllegalArgumentException,
            // so callers only see SQLException as a checked exception.
            throw new IllegalArgumentException();
        }
    }

    protected void bind( PreparedStatement ps, Table table, Object obj ) throws SQLException {
        Collection< Column > columns = table.getColumns();

        int i = 0;

        for ( Column column : columns ) {
            Object val = getValue( column, obj );

            // i is incremented before use because JDBC parameter indexes start at 1.
            ++i;

            // Dispatch is by the value's runtime class; any other non-null class is logged at
            // debug and rejected with IllegalArgumentException.
            if ( val instanceof String ) {
                ps.setString( i, ( String ) val );
            } else if ( val instanceof Integer ) {
                ps.setInt( i, ( Integer ) val );
            } else if ( val instanceof Long ) {
                ps.setLong( i, ( Long ) val );
            } else if ( val instanceof Short ) {
                ps.setShort( i, ( Short ) val );
            } else if ( val instanceof Float ) {
                ps.setFloat( i, ( Float ) val );
            } else if ( val instanceof Double ) {
                ps.setDouble( i, ( Double ) val );
            } else if ( null == val ) {
                // The SQL type for NULL comes from the column's declared type; null or UNDEFINED
                // map to VARCHAR, matching createColumn's fallback to STRING.
                ColumnType type = column.type();
                if ( ColumnType.NUMERIC == type ) {
                    ps.setNull( i, java.sql.Types.NUMERIC );
                } else if ( ( ColumnType.STRING == type ) || ( ColumnType.UNDEFINED == type ) || ( null == type ) ) {
                    ps.setNull( i, java.sql.Types.VARCHAR );
                } else if ( ColumnType.DATE == type ) {
                    ps.setNull( i, java.sql.Types.DATE );
                } else if ( ColumnType.BINARY == type ) {
                    ps.setNull( i, java.sql.Types.BLOB );
                }
            } else {
                logger.debug( "{0}를 바인딩할 수 없습니다.", val );
                throw new IllegalArgumentException();
            }
        }
    }

    protected void bind( PreparedStatement ps, Row row ) throws SQLException {
        Collection< String > columnNames = row.getColumnNames();

        int i = 0;

        // There is no null branch here: a null value matches no instanceof test, so it reaches the
        // else branch and throws.
        for ( String column : columnNames ) {
            Object val = row.get( column );

            ++i;

            if ( val instanceof String ) {
                ps.setString( i, ( String ) val );
            } else if ( val instanceof Integer ) {
                ps.setInt( i, ( Integer ) val );
            } else if ( val instanceof Long ) {
                ps.setLong( i, ( Long ) val );
            } else if ( val instanceof Short ) {
                ps.setShort( i, ( Short ) val );
            } else if ( val instanceof Float ) {
                ps.setFloat( i, ( Float ) val );
            } else if ( val instanceof Double ) {
                ps.setDouble( i, ( Double ) val );
            } else {
                logger.debug( "{0}를 바인딩할 수 없습니다.", val );
                throw new IllegalArgumentException();
            }
        }
    }
}
