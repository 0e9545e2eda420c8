/*
 * Runs DBUtils against an in-memory database created once for the class: connect makes one table
 * with a column of each tested SQL type, and the shared connection is closed after all tests. The
 * tests check that each Java value type is bound and read back, that rows come back as maps keyed
 * by column name, and that the try helpers accept null and closed connections without throwing.
 */
package mineno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBUtilsTest {

    static Connection con;

    @BeforeClass
    public static void connect() throws SQLException {
        con = DriverManager.getConnection("jdbc:derby:memory:dbutils;create=true");
        DBUtils.insertOrUpdate(con, "CREATE TABLE T (S VARCHAR(10), I INTEGER, D DATE, TS TIMESTAMP, B BLOB, N VARCHAR(10), L BIGINT, M NUMERIC(5, 2))", null);
    }

    @AfterClass
    public static void close() {
        DBUtils.tryClose(con);
    }

    @Test
    public void bindsEachTypeAndReadsRowsAsMaps() throws SQLException {
        java.sql.Date date = java.sql.Date.valueOf("2024-02-29");
        java.util.Date time = new java.util.Date(1700000000000L);
        // One value per column in table order: string, integer, date, a java.util.Date for the
        // timestamp, bytes for the blob, null, a long and a decimal.
        List<?> values = Arrays.asList("s", 7, date, time, new byte[] { 1, 2 }, null, 5000000000L, new BigDecimal("1.25"));

        assertEquals(1, DBUtils.insertOrUpdate(con, "INSERT INTO T VALUES (?, ?, ?, ?, ?, ?, ?, ?)", values));

        List<Map<String, Object>> rows = DBUtils.execute(con, "SELECT * FROM T WHERE S = ?", Arrays.<Object>asList("s"));
        assertEquals(1, rows.size());
        Map<String, Object> row = rows.get(0);
        assertEquals("s", row.get("S"));
        assertEquals(7, row.get("I"));
        assertEquals(date, row.get("D"));
        // The java.util.Date is read back as a java.sql.Timestamp with the same millisecond value.
        assertEquals(new Timestamp(time.getTime()), row.get("TS"));
        assertArrayEquals(new byte[] { 1, 2 }, (byte[]) row.get("B"));
        assertNull(row.get("N"));
        assertEquals(5000000000L, row.get("L"));
        assertEquals(new BigDecimal("1.25"), row.get("M"));

        assertEquals(0, DBUtils.insertOrUpdate(con, "DELETE FROM T", null));
        // After the delete, the select gives an empty list rather than null.
        assertTrue(DBUtils.execute(con, "SELECT * FROM T", null).isEmpty());
    }

    @Test
    public void tryHelpersSwallowFailures() throws SQLException {
        // A second connection to the same database, so closing it leaves the shared one open.
        Connection other = DriverManager.getConnection("jdbc:derby:memory:dbutils");
        DBUtils.tryCommit(null);
        DBUtils.tryRollback(null);
        // Null arguments are passed over and the remaining connection is closed; commit and
        // rollback on it afterwards return without throwing.
        DBUtils.tryClose(null, null, other);
        assertTrue(other.isClosed());
        DBUtils.tryCommit(other);
        DBUtils.tryRollback(other);
    }
}
