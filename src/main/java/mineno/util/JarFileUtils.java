/*
 * Reads single entries from jar files and unpacks whole jars into a directory. unJar(File) creates
 * the target directory and opens the streams, then hands off to unJar(JarInputStream), which
 * checks every entry's path with resolveEntry before writing.
 */
package mineno.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarFileUtils {
	
	protected JarFileUtils() {
		// nothing to do.
	}

	public static void tryClose(ZipFile zipFile) {
		if(null == zipFile) {
			return;
		}
		try {
			zipFile.close();
		} catch(IOException ignore) {
			// do nothing
		}
	}

	/**
	 * Returns null when either argument is null or the entry is absent. Otherwise it returns the
	 * entry's whole contents, closing the stream and the jar in every case.
	 */
	public static byte[] getEntryContents(File file, String entryName)
		throws IOException
	{
		if(null == file || null == entryName) {
			return null;
		}
		JarFile jarFile = null;
		InputStream in = null;
		try {
			jarFile = new JarFile(file);
			ZipEntry e = jarFile.getEntry(entryName);
			
			if(null == e) {
				return null;
			}
			in = jarFile.getInputStream(e);			

			return StreamUtils.getBytes(in);
		} finally {
			StreamUtils.tryClose(in);
			tryClose(jarFile);
		}		
	}
	
	public static void unJar(File jarFile, File destDir)
		throws IOException
	{
		Assert.notNull(jarFile, "jar file must not be null!!");
		Assert.notNull(destDir, "target directory must not be null!!");
		
		Assert.isTrue(FileUtils.mkdir(destDir), "target directory can't be made!!");
		
		FileInputStream fileIn = new FileInputStream(jarFile);
		JarInputStream jarIn = null;
		try {
			jarIn = new JarInputStream(fileIn);
			unJar(jarIn, destDir);
		} finally {
			StreamUtils.tryClose(jarIn, fileIn);
		}
	}
	
	public static void unJar(JarInputStream jarIn, File destDir)
		throws IOException
	{
		JarEntry entry = null;
		while(null != (entry = jarIn.getNextJarEntry())) {
			File destFile = resolveEntry(destDir, entry.getName());
			long modifiedTime = entry.getTime();
			
			if(entry.isDirectory()) {
				if(!FileUtils.mkdir(destFile)) {
					throw new IOException("can't create dir( ".concat(String.valueOf(destFile)).concat(" )"));
				}
			} else {
				if(!FileUtils.mkdir(destFile.getParentFile())) {
					throw new IOException("can't create file( ".concat(String.valueOf(destFile)).concat(" )"));
				}
				
				// JarInputStream signals end of stream at the end of the current entry, so this
				// copies one entry. setContents closes only the file, which leaves jarIn open for
				// the next entry.
				FileUtils.setContents(destFile, jarIn);				
			}
			// getTime gives -1 when the entry carries no time, and the file then keeps its current
			// time.
			if(modifiedTime < 0) {
				continue;
			}
			destFile.setLastModified(modifiedTime);
		}
	}

	private static File resolveEntry(File destDir, String entryName)
		throws IOException
	{
		String basePath = destDir.getCanonicalPath();
		File destFile = new File(destDir, entryName);
		String destPath = destFile.getCanonicalPath();
		// The trailing separator stops a sibling such as /out2 from passing as inside /out. An
		// entry like ../x canonicalizes outside the base and is rejected.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!destPath.equals(basePath) && !destPath.startsWith(prefix)) {
			throw new IOException("entry outside target directory( ".concat(entryName).concat(" )"));
		}
		return destFile;
	}	
}
