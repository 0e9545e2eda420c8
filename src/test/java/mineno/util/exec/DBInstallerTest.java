package mineno.util.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.ItemInstaller;
import mineno.exec.VersionPrinterTest;
import mineno.util.DBUtils;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class DBInstallerTest {

    static final String URL = "jdbc:derby:memory:installer;create=true";

    static String install(String... args) throws Exception {
        return VersionPrinterTest.output(new ItemInstaller(), args);
    }

    static int countItems() throws Exception {
        Connection con = DriverManager.getConnection(URL);
        try {
            return DBUtils.execute(con, "SELECT * FROM ITEM", null).size();
        } finally {
            DBUtils.tryClose(con);
        }
    }

    @Test
    public void createsTablesAndLoadsData() throws Exception {
        String out = install("-database", URL);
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
    public void withoutDatabasePrintsHelp() throws Exception {
        assertTrue(install("-clear").contains("-database <arg>"));
    }
}
