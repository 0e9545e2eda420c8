/*
 * Checks that JarFileUtils can read one entry of a jar and unpack a whole jar into a directory.
 * The jars are built during the test inside a JUnit temporary folder, which is removed after each
 * test. Each file entry holds its own name as content, so a read or an extracted file is checked
 * against the entry name. The second test makes sure an entry whose path climbs above the target
 * is refused and leaves nothing behind.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JarFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a jar from the given names. A name ending in "/" becomes a directory entry with no
     * bytes. Any other entry holds its name's bytes, so "b.txt" holds the five bytes of "b.txt".
     */
    File jar(String... names) throws IOException {
        File file = folder.newFile();
        JarOutputStream out = new JarOutputStream(new FileOutputStream(file));
        for (String name : names) {
            out.putNextEntry(new JarEntry(name));
            if (!name.endsWith("/")) out.write(name.getBytes());
            out.closeEntry();
        }
        out.close();
        return file;
    }

    @Test
    public void readsAndExtractsEntries() throws IOException {
        File jar = jar("dir/", "dir/a.txt", "b.txt");
        assertEquals("dir/a.txt", new String(JarFileUtils.getEntryContents(jar, "dir/a.txt")));
        assertNull(JarFileUtils.getEntryContents(jar, "none"));

        // The target is two levels deep and does not exist yet, so unJar must create the missing
        // directories itself.
        File dest = new File(folder.getRoot(), "out/x");
        JarFileUtils.unJar(jar, dest);
        assertEquals("dir/a.txt", new String(Files.readAllBytes(new File(dest, "dir/a.txt").toPath())));
        assertEquals("b.txt", new String(Files.readAllBytes(new File(dest, "b.txt").toPath())));
    }

    @Test
    public void entryOutsideTargetIsRefused() throws IOException {
        File dest = new File(folder.getRoot(), "out");
        try {
            // "../evil.txt" resolves to the temporary root, one level above "out", so unJar must
            // throw before it writes anything.
            JarFileUtils.unJar(jar("../evil.txt"), dest);
            fail();
        } catch (IOException expected) {
        }
        // Throwing is not enough: the escaped file must also not exist outside the target.
        assertFalse(new File(folder.getRoot(), "evil.txt").exists());
    }
}
