/*
 * Feeds StructuredResourceReader a temporary file and checks which keys and namespaces it
 * registers in Preference. load writes the text as UTF-8 and hands the reader a single URL with
 * the prefix "app.", so section [sec] lands in namespace app.sec, while keys before any section go
 * to the default namespace.
 */
package mineno.config.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import mineno.config.Preference;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StructuredResourceReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        Preference.clear("app.sec");
        Preference.register(null, "top", null);
    }

    private void load(String text) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        final URL url = file.toURI().toURL();
        new StructuredResourceReader(() -> Collections.singletonList(url).iterator()).load("app.");
    }

    @Test
    public void readsSectionsAndNestedNames() throws IOException {
        // Tab indentation nests a key under the nearest less-indented key: port becomes
        // server.port and max server.port.max, while name steps back out to server.name. A
        // backslash inside a value stays literal, but one at a line end joins the next line,
        // giving abcd.
        load("# comment\ntop=1\n[ sec ]\nserver=x\n\tport=80\n\t\tmax=5\n\tname=y\ndir=C:\\tmp\nlong=ab\\\ncd\n");

        assertEquals("1", Preference.get(null, "top"));
        assertEquals("x", Preference.get("app.sec", "server"));
        assertEquals("80", Preference.get("app.sec", "server.port"));
        assertEquals("5", Preference.get("app.sec", "server.port.max"));
        assertEquals("y", Preference.get("app.sec", "server.name"));
        assertEquals("C:\\tmp", Preference.get("app.sec", "dir"));
        assertEquals("abcd", Preference.get("app.sec", "long"));
    }

    @Test
    public void dotInNameFails() throws IOException {
        try {
            // A dotted key in the file fails with an IOException whose message quotes the line.
            load("[sec]\na.b=1\n");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("a.b=1"));
        }
    }
}
