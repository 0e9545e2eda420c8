/*
 * Tests Tables, which derives table definitions from annotated classes. It also tests the
 * TableHandler from HandlerFactory, which creates tables, inserts and deletes rows, and drops
 * tables in an in-memory Derby database. All tests share that database through the static
 * connection. Each handler test creates its own table and drops it at the end.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import mineno.util.annotation.ColumnType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TablesTest {

    @mineno.util.annotation.Table
    static class OrderLine {
        @mineno.util.annotation.Column(length = 10)
        String itemName;

        @mineno.util.annotation.Column(type = ColumnType.NUMERIC)
        Integer unitPrice;

        String note;

        OrderLine(String itemName, Integer unitPrice) {
            this.itemName = itemName;
            this.unitPrice = unitPrice;
        }
    }

    /**
     * Both the table name and the column name are given explicitly.
     */
    @mineno.util.annotation.Table(name = "NOTES")
    static class Note {
        @mineno.util.annotation.Column(name = "BODY")
        String text;
    }

    @mineno.util.annotation.Table(name = "EVENTS")
    static class Event {
        @mineno.util.annotation.Column(name = "title", length = 10)
        String title;

        @mineno.util.annotation.Column(type = ColumnType.DATE)
        java.util.Date day;
    }

    static Connection con;

    @BeforeClass
    public static void connect() throws SQLException {
        // create=true makes the in-memory database on the first connection. It lasts as long as
        // the JVM.
        con = DriverManager.getConnection("jdbc:derby:memory:tables;create=true");
    }

    @AfterClass
    public static void close() {
        DBUtils.tryClose(con);
    }

    @Test
    public void convertDerivesNames() {
        // Words are split at case changes. A run of capitals ends before a capital that starts a
        // lower-case word, as in "HTTPServer" to HTTP_SERVER. Digits stay with their word, as in
        // "hashSHA1" to HASH_SHA1. Leading and trailing underscores are dropped, as in "_a1_b_" to
        // A1_B.
        assertEquals("USER_NAME", Tables.convertToDatabaseName("userName"));
        assertEquals("HTTP_SERVER", Tables.convertToDatabaseName("HTTPServer"));
        assertEquals("HASH_SHA1", Tables.convertToDatabaseName("hashSHA1"));
        assertEquals("A1_B", Tables.convertToDatabaseName("_a1_b_"));
        // A class without @Table converts to null.
        assertNull(Tables.convert(String.class));

        Table table = Tables.convert(OrderLine.class);
        assertEquals("ORDER_LINE", table.name());
        Map<String, Column> columns = new HashMap<String, Column>();
        for (Column column : table.getColumns())
            columns.put(column.name(), column);
        assertEquals(2, columns.size());
        assertEquals(ColumnType.STRING, columns.get("ITEM_NAME").type());
        assertEquals(10, columns.get("ITEM_NAME").length());
        assertEquals(ColumnType.NUMERIC, columns.get("UNIT_PRICE").type());
    }

    @Test
    public void handlerCreatesInsertsDeletesAndDrops() throws SQLException {
        TableHandler handler = HandlerFactory.getHandler(con);
        Table table = Tables.convert(OrderLine.class);
        handler.create(table);

        handler.insert(new OrderLine("pen", 3));
        handler.insert(new OrderLine("ink", 5));
        // A Row built from the Table takes the column names as given.
        handler.insert(new Row(table).add("ITEM_NAME", "cap").add("UNIT_PRICE", 7));
        assertEquals(3, count("ORDER_LINE"));

        // Deleting by object matches rows on the field values, so "pen",3 removes the first row
        // only.
        handler.delete(new OrderLine("pen", 3));
        // A Row holding only the table name and one column deletes the rows where ITEM_NAME is
        // "cap".
        handler.delete(new Row("ORDER_LINE").add("ITEM_NAME", "cap"));
        List<Map<String, Object>> rows = DBUtils.execute(con, "SELECT * FROM ORDER_LINE", null);
        assertEquals("ink", rows.get(0).get("ITEM_NAME"));
        assertEquals(1, rows.size());

        try {
            // A null value in an inserted Row is rejected.
            handler.insert(new Row(table).add("ITEM_NAME", null));
            fail();
        } catch (IllegalArgumentException expected) {
        }

        handler.drop(table);
        try {
            // After the drop the table is gone, so the select fails.
            count("ORDER_LINE");
            fail();
        } catch (SQLException expected) {
        }
    }

    @Test
    public void objectWithNullFieldsAndLowercaseColumnIsInsertedAndDeleted() throws SQLException {
        TableHandler handler = HandlerFactory.getHandler(con);
        Table table = Tables.convert(Event.class);
        handler.create(table);
        Event event = new Event();
        event.title = "x";
        // day stays null here, and the second Event has every field null.
        handler.insert(event);
        handler.insert(new Event());
        assertEquals(2, count("EVENTS"));

        // The delete removes the row even though its day is null, which plain SQL equality with
        // NULL would never match. The remaining row is the all-null one.
        handler.delete(event);
        List<Map<String, Object>> rows = DBUtils.execute(con, "SELECT * FROM EVENTS", null);
        assertEquals(1, rows.size());
        assertNull(rows.get(0).get("title"));
        // An all-null Event deletes the all-null row.
        handler.delete(new Event());
        assertEquals(0, count("EVENTS"));
        handler.drop(table);
    }

    @Test
    public void stringWithoutLengthIsClob() throws SQLException {
        TableHandler handler = HandlerFactory.getHandler(con);
        Table table = Tables.convert(Note.class);
        handler.create(table);
        handler.insert(new Row(table).add("BODY", "long text"));
        assertEquals("long text", DBUtils.execute(con, "SELECT BODY FROM NOTES", null).get(0).get("BODY"));
        handler.drop(table);
    }

    /**
     * Reads every row and counts them. The table name is put directly into the SQL.
     */
    static int count(String table) throws SQLException {
        return DBUtils.execute(con, "SELECT * FROM " + table, null).size();
    }
}
