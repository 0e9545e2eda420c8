/*
 * Checks what VersionPrinter writes to standard output: each bundle found on the class path with
 * its version, a single bundle chosen with -b or --bundle, nothing for an unknown bundle, and
 * usage help for an unknown option.
 */
package mineno.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionPrinterTest {

    /**
     * Runs the launcher and returns what it printed.
     */
    public static String output(Launcher launcher, String... args) throws Exception {
        // System.out is swapped for a buffer and restored in finally, so a failing launcher does
        // not leave later output captured.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, "UTF-8"));
        try {
            launcher.run(args);
        } finally {
            System.setOut(out);
        }
        return buffer.toString("UTF-8");
    }

    static String run(String... args) throws Exception {
        return output(new VersionPrinter(), args);
    }

    @Test
    public void printsBundlesOnClassPath() throws Exception {
        String all = run();
        assertTrue(all, all.contains("log4j Version :1.2.17"));
        assertTrue(all, all.contains("org.apache.commons.cli Version :1.11.0"));

        assertEquals("log4j Version :1.2.17" + System.lineSeparator(), run("--bundle", "log4j"));
        assertEquals("", run("-b", "nothing.such"));
    }

    @Test
    public void unknownOptionPrintsHelp() throws Exception {
        String help = run("-x");
        assertTrue(help, help.startsWith("usage: java mineno.exec.VersionPrinter"));
    }
}
