package mineno.util;

import java.io.File;
import java.util.Stack;

public class FilenameUtils
{
	/**
     * 절대경로 상의 디렉토리 경로를 전부 추출한다.
     * Unix/Posix 디렉토리 규칙을 사용한다.
     * "." 은 무시하고 ".." 은 앞의 구성요소를 제거한다.
     * "/home/dev/../tp" -> ["home", "tp"]
     * "/" -> []
     * "/this/path/would/be/dropped" -> ["this", "path", "would", "be", "dropped"]
     * @param path
     * @return
     */
    public static String[] getCanonicalFragments(String path) {
        // Native separators become '/', so backslash paths split the same way.
        String safe = path.replace(File.separatorChar, '/');
        Stack<String> stack = new Stack<String>();
        for(String fragment : safe.split("/")) {
            // Empty fragments from a leading, trailing or doubled '/' are dropped.
            if(StringUtils.isEmpty(fragment)) {
                continue;
            }
            if(".".equals(fragment)) {
                continue;
            } else if("..".equals(fragment)) {
                // A ".." at the top is discarded, so "/../a" gives ["a"].
                if(!stack.isEmpty()) {
                    stack.pop();
                }
            } else {
                stack.push(fragment);
            }
        }

        // Stack's toArray lists bottom to top, so fragments come back root-first.
        return stack.toArray(new String[stack.size()]); // expanded path
    }

    /**
     * 파일 경로에서 가능한한 부모디렉토리에 대한 상대경로를 제거하고
     * 불필요한 "/" 문자를 제거한다.
     *
     * <pre>
     *   getCanonicalForm("/home/dev/tp/../rs") -> "/home/dev/rs"
     *   getCanonicalForm("/home/dev/tp/../rs/..") -> "/home/dev"
     *   getCanonicalForm("/home/dev/tp/../rs/../..") -> "/home"
     *   getCanonicalForm("/home/dev/tp/../rs/../../..") -> "/"
     * </pre>
     *
     * <pre>
     *   getCanonicalForm("///a/b/..///c/..///d///./..") // -> "/a"
     *   getCanonicalForm("///a/b/..///c///..///d///./..") // -> "/a"
     * </pre>
     */
    public static String getCanonicalForm(String path) {
        String[] fragments = getCanonicalFragments(path);
        Stack<String> stack = new Stack<String>();

        for(int i=0, n=CollectionUtils.size(fragments); i<n; i++) {
            String fragment = fragments[i];
            if(".".equals(fragment)) {
                continue; // if . then skip
            }
            if("..".equals(fragment)) {
                if(!stack.isEmpty()) {
                    stack.pop(); // if possible then drop.
                }
                continue; // must continue to next fragment
            }
            stack.push(fragment); // add fragment.
        }

        // build path
        if(stack.isEmpty()) {
            // The result always starts with '/', even for relative input: "a/b" gives "/a/b".
            return "/";
        }

        // build result.
        StringBuilder buffer = new StringBuilder();
        for(String f : stack) {
            buffer.append("/").append(f);
        }
        return buffer.toString();
    }

    private final static String DIRECTORY_SEPARATOR = "/";
    private final static char DIRECTORY_SEPARATOR_CHAR = '/';
    private final static char EXTENSION_SEPARATOR = '.';

    /**
     * 경로에서 부모 디렉토리, 이름과 확장자를 분리해낸다
     *
     * @param path
     * @return [0] 해당 path 의 부모디렉토리 [1] 해당 path 의 파일명 [2] 확장자( . 생략)
     */
    public static String[] split(String path) {
        if(null == path) {
            return null;
        }

        // Example: "/a/b.txt" has folderIndex 2 and extIndex 4, giving ["/a", "b", "txt"]. A dot
        // counts only after the last '/'. With no '/' or only a leading one, the parent is "/":
        // "x.txt" gives ["/", "x", "txt"].
        int folderIndex = path.lastIndexOf(DIRECTORY_SEPARATOR);
        int extIndex = path.lastIndexOf(EXTENSION_SEPARATOR);

        String parent = (0 < folderIndex) ? path.substring(0, folderIndex) : "/";
        String ext = (folderIndex < extIndex) ? path.substring(extIndex + 1) : "";
        String name = (folderIndex < extIndex) ? path.substring(folderIndex+1, extIndex) : path.substring(folderIndex + 1);

        return new String[]{ parent, name, ext };
    }

	/**
	 * <p>
	 * 절대경로를 구성하는 각 구성요소들을 연산하여 부모경로를 만들어낸다.
	 * 부모경로가 없는경우( root directory )는 null 을 반환한다
	 * </p>
	 *
	 * <pre>
	 * getParentPath(&quot;/a&quot;) -&gt; &quot;/&quot;
	 * getParentPath(&quot;/a/b&quot;) -&gt; &quot;/a&quot;
	 * getParentPath(&quot;/&quot;) -&gt; null
	 * getParentPath(&quot;&quot;) -&gt; null
	 * getParentPath( null ) -&gt; null;
	 * </pre>
	 *
	 * @param path
	 * @return
	 */
	public static String getParentPath(String path) {
		// EXCEPTION: null, "" -> null
		//
		if (null == path || "".equals(path) || "/".equals(path)) {
			return null;
		}

		// A trailing slash counts as the last separator: "/a/" gives "/a".
		int index = path.lastIndexOf(DIRECTORY_SEPARATOR);

 		// EXCEPTION: "/a" -> "/"
		// ROOT DIRECTORY 의 parent 를 만들어 달라고 했을때는 /를 반환.
		//
		if( 0 == index ) {
            return "/";
        }

		// EXCEPTION:"a" -> null
		// '/' 로 시작하는 부모 디렉토리 문자열이 아닌것들.
		// 좀 애매한데 이럴 경우에는 그냥 null 취급하자.
		//
		if( index < 0 ) {
            return null;
        }

		return path.substring(0, index);
	}

	public static String getFilename(String path) {
		if (null == path) {
			return null;
		}

		int index = path.lastIndexOf(DIRECTORY_SEPARATOR);

		return index < 0 ? path : path.substring(index + 1);
	}

	/**
	 * 확장자를 가져온다. <br>
	 * 확장자가 없는경우는 ""가 반환된다. <br>
	 *
	 * <pre>
	 * getExtension( &quot;cafe_logo.gif&quot;) -&gt; &quot;gif&quot;
	 * getExtension( &quot;cafe_logo.&quot;) -&gt; &quot;&quot;
	 * getExtension( &quot;.emacs&quot;) // -&gt; &quot;emacs&quot;
	 * getExtension( null ) -&gt; null
	 * </pre>
	 *
	 * @param filename
	 * @return
	 */
	public static String getExtension(String filename) {
		if (null == filename) {
			return null;
		}

		int index = filename.lastIndexOf(EXTENSION_SEPARATOR);

		return (index < 0) ? "" : filename.substring(index + 1);
	}

	/**
	 * Filename 을 구성하는 것들중 확장자를 제거한 문자열을 반환한다
	 *
	 * <pre>
	 * stripExtension( &quot;create.html&quot; ) -&gt; &quot;create&quot;
	 * stripExtension( null ) -&gt; null
	 * </pre>
	 *
	 * @param filename
	 * @return
	 */
	public static String stripExtension(String filename) {
		if (null == filename) {
			return null;
		}

		int index = filename.lastIndexOf(EXTENSION_SEPARATOR);

		// Only the part after the last dot is removed: "a.tar.gz" gives "a.tar".
		return (index < 0) ? filename : filename.substring(0, index);
	}

	/**
	 * 두개의 경로 문자열을 단순히 '/' 구분자를 사용해서 붙인다.!
	 *
	 * <pre>
	 * append( &quot;/foo&quot;, &quot;bar&quot;) -&gt; &quot;/foo/bar&quot;
     * append( &quot;/foo/&quot;, &quot;bar&quot;) -&gt; &quot;/foo/bar&quot;
     * append( &quot;/foo&quot;, &quot;/bar&quot;) -&gt; &quot;/foo/bar&quot;
	 * append( &quot;foo&quot;, &quot;bar&quot;) -&gt; &quot;foo/bar&quot;
	 * append( &quot;/foo/&quot;, &quot;&quot;) -&gt; &quot;/foo&quot;
	 * </pre>
	 *
	 * @param path1
	 * @param path2
	 * @return
	 */
	public static String append(String path1, String path2) {
		// 상대경로 계산따위는 하지 않는다.
		if (path1.endsWith("/")) {
			// Each recursion removes one slash, so "/foo//" and "//bar" give "/foo/bar".
			// append("/", "bar") reduces path1 to "" and yields "/bar". Null arguments throw
			// NullPointerException.
			return append(path1.substring(0, path1.length() - 1), path2);
		} else if (path2.startsWith("/")) {
			return append(path1, path2.substring(1));
		} else {
			return StringUtils.trimTrailingCharacter(path1 + DIRECTORY_SEPARATOR + path2, DIRECTORY_SEPARATOR_CHAR);
		}
	}

}
