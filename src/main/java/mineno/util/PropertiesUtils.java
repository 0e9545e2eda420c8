package mineno.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 프로퍼티 관련 유틸리티 클래스입니다.
 */
public class PropertiesUtils {
	protected PropertiesUtils() {
	}

	/**
	 * Loads the named resource of the loader; an absent resource gives empty properties.
	 */
	public static Properties load(ClassLoader cl, String name) {
		Properties props = new Properties();
		InputStream in = cl.getResourceAsStream(name);
		if (null == in) return props;
		try {
			props.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			StreamUtils.tryClose(in);
		}
		return props;
	}
}
