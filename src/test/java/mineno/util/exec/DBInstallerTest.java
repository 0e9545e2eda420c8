package mineno.util.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.ItemInstaller;
import mineno.util.DBUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

public class DBInstallerTest {

    static final String URL = "jdbc:derby:memory:installer;create=true";

    static String install(String... args) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            new ItemInstaller().run(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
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
