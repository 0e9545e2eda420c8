package mineno.util;

import mineno.constant.ICollectionConstants;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements ICollectionConstants so EMPTY_FILE_ARRAY and EMPTY_BYTE_ARRAY can be used
 * unqualified.
 */
public class FileUtils
	implements ICollectionConstants
{
	protected FileUtils() {
		// nothing to do.
	}

	/**
	 * An entry the filter accepts is added and never descended into. Only rejected directories are
	 * searched, and only when bRecursive is set. A null parent adds nothing.
	 */
	public static void rake(Collection<File> collections, File parent, FileFilter filter, boolean bRecursive) {
		if(null == parent) {
			return;
		}

		File[] files = parent.listFiles();
		int n = CollectionUtils.size(files);
		for(int i=0; i<n; i++) {
			if(filter.accept(files[i])) {
				collections.add(files[i]);
			} else {
				if(bRecursive && files[i].isDirectory()) {
					rake(collections, files[i], filter, bRecursive);
				}
			}
		}
	}

	/**
	 * LinkedHashSet keeps discovery order and drops duplicates.
	 */
	public static Collection<File> rake(File parent, FileFilter filter, boolean bRecursive) {
		LinkedHashSet<File> files = new LinkedHashSet<File>();
		rake(files, parent, filter, bRecursive);
		return files;
	}

	public static void rake(Collection<File> collections, File parent, FilenameFilter filter, boolean bRecursive) {
		if(null == parent) {
			return;
		}

		File[] files = parent.listFiles();
		int n = CollectionUtils.size(files);
		for(int i=0; i<n; i++) {
			if(filter.accept(parent, files[i].getName())) {
				collections.add(files[i]);
			} else {
				if(bRecursive && files[i].isDirectory()) {
					rake(collections, files[i], filter, bRecursive);
				}
			}
		}
	}

	public static Collection<File> rake(File parent, FilenameFilter filter, boolean bRecursive) {
		LinkedHashSet<File> files = new LinkedHashSet<File>();
		rake(files, parent, filter, bRecursive);
		return files;
	}

	/**
	 * namePattern is a regular expression that must match the whole name, e.g. ".*\\.txt" rather
	 * than "txt".
	 */
	public static Collection<File> rake(File parent, final String namePattern, boolean bRecursive) {
		LinkedHashSet<File> files = new LinkedHashSet<File>();
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name)
			{
				return name.matches(namePattern);
			}
		};
		rake(files, parent, filter, bRecursive);
		return files;
	}

	/**
	 * Returns true when dir already is a directory or gets created. Returns false for null, for an
	 * existing non-directory, or when creation fails.
	 */
	public static boolean mkdir(File dir) {
		if(null == dir) {
			return false;
		}

		if(dir.exists()) {
			return dir.isDirectory();
		}

		if(dir.mkdirs()) {
			return true;
		}

		// Fallback: create the ancestors one at a time, then this directory. A path with no parent
		// ends at mkdir(null), which returns false.
		File parent = dir.getParentFile();
		if(!mkdir(parent)) {
			return false;
		}

		return dir.mkdir();
	}

	/**
	 * Missing parent directories are created first. An existing file that cannot be written raises
	 * IOException before anything is opened. The output stream is closed here, the input stream is
	 * not.
	 */
	public static void write(File file, InputStream in)
		throws IOException
	{
		if(!file.exists()) {
			File dir = file.getParentFile();
			if(null != dir && !mkdir(dir))
			{
				throw new IOException();
			}
		} else {
			if(!file.canWrite()) {
				throw new IOException();
			}
		}

		FileOutputStream fileOut = new FileOutputStream(file);
		try {
			StreamUtils.move(fileOut, in);
		} finally {
			StreamUtils.tryClose(fileOut);
		}		
	}
	/**
	 * Copy the contents of the given input File to the given output File.
	 * @param in the file to copy from
	 * @param out the file to copy to
	 * @return the number of bytes copied
	 * @throws IOException in case of I/O errors
	 */
	public static int copy(File in, File out) throws IOException {
		Assert.notNull(in, "No input File specified");
		Assert.notNull(out, "No output File specified");

		FileInputStream fileIn = new FileInputStream(in);
		FileOutputStream fileOut;
		try {
			fileOut = new FileOutputStream(out);
		} catch(IOException e) {
			StreamUtils.tryClose(fileIn);
			throw e;
		}

		return copy(fileIn, fileOut);
	}
	
	 /**
     * Copy the contents of the given byte array to the given output File.
     * @param bytes the byte array to copy from
     * @param outFile the file to copy to
     * @throws IOException in case of I/O errors
     */
    public static void copy(byte[] bytes, File outFile) throws IOException {
        Assert.notNull(bytes, "No input byte array specified");
        Assert.notNull(outFile, "No output File specified");
        OutputStream fileOut = new FileOutputStream(outFile);
        ByteArrayInputStream byteIn= new ByteArrayInputStream(bytes);
        copy(byteIn, fileOut);
    }	

	/**
	 * Copy the contents of the given InputStream to the given OutputStream.
	 * Closes both streams when done.
	 * @param in the stream to copy from
	 * @param out the stream to copy to
	 * @return the number of bytes copied
	 * @throws IOException in case of I/O errors
	 */
	protected static int copy(InputStream in, OutputStream out) throws IOException {
		try {
			return StreamUtils.move(out, in);
		} finally {
			StreamUtils.tryClose(in);
			StreamUtils.tryClose(out);
		}
	}
	
	/**
	 * Files are copied one by one; any other entry is treated as a directory and copied
	 * recursively into dest.
	 */
	public static void copyRecursively(File src,File dest) throws IOException{
		dest.mkdir();
		File[] entries=src.listFiles();
		for(int i=0;i<CollectionUtils.length(entries);i++){
			File file=entries[i];
			File newFile=new File(dest,file.getName());
			if(file.isFile()){
				newFile.createNewFile();
				FileUtils.copy(file,newFile);
			}else{
				FileUtils.copyRecursively(file,newFile);
			}
		}
	}

	/**
	 * 디렉토리만 받아들이는 필터
	 */
	private static final FileFilter DIRECTORY_SELECTOR = new FileFilter() {
		public boolean accept(File pathname) {
			if(null == pathname) {
				return false;
			}
			return pathname.isDirectory();
		}
	};

	/**
	 * Takes a path (e.g. /a/b/c.txt) and returns the part after the last '/'
	 * (e.g. c.txt). For paths without '/' the path itself is returned.
	 * 
	 * <pre>
	 *    a/b/c.txt --> c.txt
	 *    a.txt     --> a.txt
	 *    a/b/c/    --> (empty)
	 * </pre>
	 * 
	 * @param path the filepath to query
	 * @return the name of the file without the path, or <code>null</code> if the path is <code>null</code>
	 */
	public static String getName(String path) {
		if(null == path) {
			return null;
		}

		int index = path.lastIndexOf('/');
		if(index < 0) {
			return path;
		}
		return path.substring(index+1);
	}

	/**
	 * Adds absolute paths of accepted names, this directory first and then each subdirectory.
	 * Directory names also pass through the filter, so a matching directory is both listed and
	 * descended into.
	 */
	public static void rakeName(File root, FilenameFilter filter, Collection<String> fileNameSet) {
		if(!root.exists()) {
			return;
		}
		if(!root.isDirectory()) {
			return;
		}
		String[] fileNames = root.list(filter);
		if(null == fileNames) {
			return;
		}

		for(String fileName : fileNames) {
			fileNameSet.add(root.getAbsolutePath() + File.separatorChar + fileName);
		}

		File[] childDirectories = root.listFiles(DIRECTORY_SELECTOR);
		for(File dir : childDirectories) {
			rakeName(dir, filter, fileNameSet);
		}
	}

	public static void searchCompileSources(File root, List<String> srcs) {
		rakeName(root, new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".java");
			}
		}, srcs);
	}

	public static void searchArchiveLibraries(File root, List<String> elements) {
		rakeName(root, new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		}, elements);
	}

	/**
	 * Pattern.matches needs the whole name to match and compiles the expression on every call.
	 */
	static class RegExpFileFilter implements FilenameFilter {
		protected final String regExp;

		public RegExpFileFilter(final String regExp)
		{
			this.regExp = regExp;
		}

		public boolean accept(File dir, String name)
		{
			return Pattern.matches(regExp, name);
		}
	}

	/**
	 * The result comes from a HashSet, so its order is unspecified. A null root gives the shared
	 * empty array.
	 */
	public static File[] rakeFiles(File root, final String namePattern) {
		if(null == root) {
			return EMPTY_FILE_ARRAY;
		}

		HashSet<File> fileSet = new HashSet<File>();
		rake(root, new RegExpFileFilter(namePattern), fileSet);
		return fileSet.toArray(new File[fileSet.size()]);
	}

	/**
	 * Unlike rake(Collection, File, ...), every subdirectory is searched whether or not it
	 * matched, so matches are collected at every depth.
	 */
	public static void rake(File root, FileFilter filter, Collection<File> fileSet) {
		File[] files = root.listFiles(filter);
		if(null == files) {
			return;
		}
		fileSet.addAll(Arrays.asList(files));

		File[] childDirectories = root.listFiles(DIRECTORY_SELECTOR);
		for(File dir : childDirectories) {
			rake(dir, filter, fileSet) ;
		}
	}

	public static void rake(File root, FilenameFilter filter, Collection<File> fileSet) {
		File[] files = root.listFiles(filter);
		if(null == files) {
			return;
		}
		fileSet.addAll(Arrays.asList(files));

		File[] childDirectories = root.listFiles(DIRECTORY_SELECTOR);
		for(File dir : childDirectories) {
			rake(dir, filter, fileSet);
		}
	}

	/**
	 * A null or missing file counts as deleted. Directories are emptied depth-first. The first
	 * child that fails stops the walk and leaves the remaining children in place.
	 */
	public static boolean delete(File file) {
		if(null == file) {
			return true;
		}
		if(!file.exists()) {
			return true;
		}
		if(file.isFile()) {
			return file.delete();
		}

		File[] children = file.listFiles();
		int n = CollectionUtils.length(children);
		for(int i=0; i<n; i++) {
			if(!delete(children[i])) {
				return false;
			}
		}

		return file.delete();
	}

	public static OutputStream openFileOutputStream(File file, boolean bAppend)
		throws IOException
	{
		Assert.notNull(file);
		if(file.exists() && file.isDirectory()) {
			throw new IOException();
		}
		// A bare name has no parent to make and is written in the current directory.
		if(null != file.getParentFile() && !mkdir(file.getParentFile())) {
			throw new IOException();
		}
		FileOutputStream writer;
		try {
			writer = new FileOutputStream(file, bAppend);
		} catch(IOException e) {
			throw new IOException();
		}
		return writer;
	}

	public static int setContents(File file, byte[] bytes)
		throws IOException
	{
		// Null bytes write an empty file, truncating any existing content.
		ByteArrayInputStream byteIn = new ByteArrayInputStream((null == bytes) ? EMPTY_BYTE_ARRAY : bytes);
		return setContents(file, byteIn);
	}

	public static int setContents(File file, InputStream in)
		throws IOException
	{
		OutputStream out = openFileOutputStream(file, false);
		try {
			return StreamUtils.move(out, in);
		} finally {
			StreamUtils.tryClose(out);
		}
	}

	/**
	 * base 에 대한 file 의 상대경로를 '/' 로 이어 반환한다.
	 * 둘이 같으면 ".", base 가 file 의 상위 디렉토리가 아니면 null 을 반환한다.
	 * @param base
	 * @param file
	 * @return
	 */
	public static String getRelativePath(File base, File file) {
		// Walks file up through getParentFile() until it equals base. File.equals compares paths
		// as written, with no normalisation. Example: base "/x", file "/x/y/z" gives "y/z".
		LinkedList<String> fragments = new LinkedList<String>();
		if(base.equals(file)) {
			return ".";
		}
		while(!base.equals(file)) {
			if(null == file) {
				return null;
			}
			fragments.addFirst(file.getName());
			file = file.getParentFile();
		}

		return StringUtils.join(fragments, "/");
	}
}
