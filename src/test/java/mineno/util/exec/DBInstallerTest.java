/*
 * Runs the example ItemInstaller as a command-line program against in-memory Derby databases and
 * captures its output through VersionPrinterTest.output. Row counts then show how -database,
 * -clear, -skiptable and -ignore change table creation and data loading. The second test adds a
 * table after ITEM to see whether a failed create stops the ones that follow. Without -database,
 * only the help text is printed.
 */
package mineno.util.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import example.ItemInstaller;
import mineno.exec.VersionPrinterTest;
import mineno.util.Column;
import mineno.util.DBUtils;
import mineno.util.Table;
import mineno.util.Tables;
import mineno.util.annotation.ColumnType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.junit.Test;

public class DBInstallerTest {

    /**
     * create=true lets any connection create the database if it is missing.
     */
    static final String URL = "jdbc:derby:memory:installer;create=true";

    static String install(String... args) throws Exception {
        return VersionPrinterTest.output(new ItemInstaller(), args);
    }

    /**
     * Adds a second table after ITEM.
     */
    static class TwoTables extends ItemInstaller {
        @Override
        protected Tables getTables() {
            Tables tables = super.getTables();
            tables.addTableDefinition(new Table("EXTRA", new Column("ID", ColumnType.NUMERIC)));
            return tables;
        }
    }

    static int countItems() throws Exception {
        return count(URL, "ITEM");
    }

    static int count(String url, String table) throws Exception {
        // Each count opens its own connection and closes it in finally.
        Connection con = DriverManager.getConnection(url);
        try {
            return DBUtils.execute(con, "SELECT * FROM " + table, null).size();
        } finally {
            DBUtils.tryClose(con);
        }
    }

    @Test
    public void createsTablesAndLoadsData() throws Exception {
        String out = install("-database", URL);
        // The output is the failure message, so a miss shows what the installer printed.
        assertTrue(out, out.contains("apple 100"));
        assertEquals(3, countItems());

        // -skiptable leaves the table alone, so the data is loaded again beside the old rows.
        install("-database", URL, "-skiptable", "-clear");
        assertEquals(6, countItems());

        // -clear drops and recreates the table.
        install("-database", URL, "-clear");
        assertEquals(3, countItems());
    }

    @Test
    public void ignoreGoesOnPastFailedCreate() throws Exception {
        String url = "jdbc:derby:memory:ignore;create=true";
        install("-database", url);

        // ITEM exists, so its create fails and stops before EXTRA.
        VersionPrinterTest.output(new TwoTables(), "-database", url);
        try {
            count(url, "EXTRA");
            fail();
        } catch (SQLException expected) {
        }

        // With -ignore, ITEM's failed create no longer stops the run. EXTRA now exists with no
        // rows, and ITEM holds 9 rows, three times the three that one load adds.
        VersionPrinterTest.output(new TwoTables(), "-database", url, "-ignore");
        assertEquals(0, count(url, "EXTRA"));
        assertEquals(9, count(url, "ITEM"));
    }

    @Test
    public void withoutDatabasePrintsHelp() throws Exception {
        // With no -database, the help text listing the option is printed.
        assertTrue(install("-clear").contains("-database <arg>"));
    }
}
