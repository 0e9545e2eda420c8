/*
 * Checks FileUtils and FilenameUtils on a fresh temporary folder that setUp fills with a.txt,
 * sub/b.txt, a folder named dir.txt holding c.txt, and the files src/X.java and src/lib/y.jar. The
 * tests cover pattern searches over that tree, writing, copying and deleting files, relative
 * paths, and string handling of slash-separated names, where ".." and "." are resolved and
 * extensions split off.
 */
package mineno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    File root;

    @Before
    public void setUp() throws IOException {
        root = folder.getRoot();
        // setContents creates missing parent folders such as sub and dir.txt; with null contents
        // the file is still created, as the source and archive searches find X.java and y.jar.
        FileUtils.setContents(new File(root, "a.txt"), "a".getBytes());
        FileUtils.setContents(new File(root, "sub/b.txt"), "b".getBytes());
        FileUtils.setContents(new File(root, "dir.txt/c.txt"), "c".getBytes());
        FileUtils.setContents(new File(root, "src/X.java"), (byte[]) null);
        FileUtils.setContents(new File(root, "src/lib/y.jar"), (byte[]) null);
    }

    static Collection<File> files(File... files) {
        return new HashSet<File>(Arrays.asList(files));
    }

    @Test
    public void rakeCollectsMatchesAndDescendsOnlyIntoRejectedFolders() {
        File a = new File(root, "a.txt"), b = new File(root, "sub/b.txt"), dir = new File(root, "dir.txt");

        // The pattern is matched against names of files and folders alike, so the folder dir.txt
        // is returned. Without recursion only the top level is read; with it sub is entered
        // because its name does not match, but dir.txt matched and is not entered, so c.txt is
        // left out.
        assertEquals(files(a, dir), new HashSet<File>(FileUtils.rake(root, ".*\\.txt", false)));
        assertEquals(files(a, b, dir), new HashSet<File>(FileUtils.rake(root, ".*\\.txt", true)));
        // rakeFiles searches every folder, matched or not.
        assertEquals(files(a, b, dir, new File(dir, "c.txt")), files(FileUtils.rakeFiles(root, ".*\\.txt")));
        // A null folder gives an empty array, not null.
        assertEquals(0, FileUtils.rakeFiles(null, ".*").length);

        List<String> sources = new ArrayList<String>(), archives = new ArrayList<String>();
        // Only X.java is found as a source and only y.jar as an archive, each as an absolute path
        // from inside nested folders.
        FileUtils.searchCompileSources(root, sources);
        FileUtils.searchArchiveLibraries(root, archives);
        assertEquals(Arrays.asList(new File(root, "src/X.java").getAbsolutePath()), sources);
        assertEquals(Arrays.asList(new File(root, "src/lib/y.jar").getAbsolutePath()), archives);
    }

    @Test
    public void writeCopyAndDelete() throws IOException {
        File copy = new File(root, "copy/a.txt");
        // write creates the missing copy folder and stores the whole stream.
        FileUtils.write(copy, new ByteArrayInputStream("hello".getBytes()));
        // copy takes the target first and the source second: it overwrites a.txt with the five
        // bytes of copy and returns that count.
        assertEquals(5, FileUtils.copy(copy, new File(root, "a.txt")));
        assertEquals("hello", new String(Files.readAllBytes(new File(root, "a.txt").toPath())));
        // The byte-array form replaces the file's old contents.
        FileUtils.copy("xyz".getBytes(), copy);
        assertEquals("xyz", new String(Files.readAllBytes(copy.toPath())));

        // true opens for appending, so the ! goes after xyz.
        OutputStream out = FileUtils.openFileOutputStream(copy, true);
        out.write('!');
        out.close();
        assertEquals("xyz!", new String(Files.readAllBytes(copy.toPath())));
        // A bare name with no parent folder lands in the working directory, so it is deleted in
        // finally.
        File bare = new File("mineno-bare.tmp");
        try {
            FileUtils.setContents(bare, "bare".getBytes());
            assertEquals("bare", new String(Files.readAllBytes(bare.toPath())));
        } finally {
            bare.delete();
        }

        File tree = new File(root, "tree");
        // The contents of sub are copied into tree, which did not exist before.
        FileUtils.copyRecursively(new File(root, "sub"), tree);
        assertEquals("b", new String(Files.readAllBytes(new File(tree, "b.txt").toPath())));

        assertTrue(FileUtils.mkdir(new File(root, "x/y/z")));
        // mkdir returns false when a plain file already has that path.
        assertFalse(FileUtils.mkdir(new File(root, "a.txt")));
        // delete removes the folder with everything in it; a second call on the vanished path
        // still returns true.
        assertTrue(FileUtils.delete(root));
        assertFalse(root.exists());
        assertTrue(FileUtils.delete(root));
    }

    @Test
    public void pathsAndNames() {
        // A folder relative to itself is ".", and a file outside the base folder gives null.
        assertEquals(".", FileUtils.getRelativePath(root, root));
        assertEquals("sub/b.txt", FileUtils.getRelativePath(root, new File(root, "sub/b.txt")));
        assertNull(FileUtils.getRelativePath(new File(root, "sub"), new File(root, "a.txt")));
        assertEquals("c.txt", FileUtils.getName("a/b/c.txt"));
        // getName returns what follows the last slash, which is empty for a trailing slash.
        assertEquals("", FileUtils.getName("a/b/c/"));

        // ".." drops the fragment before it, so /home/dev/../tp becomes home, tp; the root alone
        // has no fragments.
        assertArrayEquals(new String[] { "home", "tp" }, FilenameUtils.getCanonicalFragments("/home/dev/../tp"));
        assertArrayEquals(new String[0], FilenameUtils.getCanonicalFragments("/"));
        assertEquals("/home/dev", FilenameUtils.getCanonicalForm("/home/dev/tp/../rs/.."));
        // Extra ".." above the root stay at the root; repeated slashes and "." are dropped, so
        // ///a/b/..///c/..///d///./.. reduces step by step to /a.
        assertEquals("/", FilenameUtils.getCanonicalForm("/home/dev/tp/../rs/../../.."));
        assertEquals("/a", FilenameUtils.getCanonicalForm("///a/b/..///c/..///d///./.."));
        // split gives folder, base name and extension; a name without a folder gets "/" as folder
        // and an empty extension.
        assertArrayEquals(new String[] { "/a", "b", "txt" }, FilenameUtils.split("/a/b.txt"));
        assertArrayEquals(new String[] { "/", "x", "" }, FilenameUtils.split("x"));
        assertEquals("/", FilenameUtils.getParentPath("/a"));
        assertEquals("/a", FilenameUtils.getParentPath("/a/b"));
        // The root and a name without any slash both have no parent.
        assertNull(FilenameUtils.getParentPath("/"));
        assertNull(FilenameUtils.getParentPath("a"));
        assertEquals("c.txt", FilenameUtils.getFilename("/a/c.txt"));
        // The extension is what follows the last dot, so a trailing dot gives an empty one and
        // .emacs gives emacs; stripExtension removes only the last extension.
        assertEquals("gif", FilenameUtils.getExtension("cafe_logo.gif"));
        assertEquals("", FilenameUtils.getExtension("cafe_logo."));
        assertEquals("emacs", FilenameUtils.getExtension(".emacs"));
        assertEquals("a.tar", FilenameUtils.stripExtension("a.tar.gz"));
        // append joins the parts with exactly one slash, and an empty second part leaves the first
        // without its trailing slash.
        assertEquals("/foo/bar", FilenameUtils.append("/foo/", "/bar"));
        assertEquals("foo/bar", FilenameUtils.append("foo", "bar"));
        assertEquals("/foo", FilenameUtils.append("/foo/", ""));
        assertEquals("/bar", FilenameUtils.append("/", "bar"));
    }
}
