/*
 * Translates message text into the language of the current default locale, using properties files
 * found through the class loader of the class that asks. Each loader gets one MsgSet, built on
 * first use and cached in loader2msg until unload drops it, so setDefaultLanguage only affects
 * sets built after it. A MsgSet maps each value of the base file back to its key and each key to
 * the text in msg_<language>.properties; convert passes that text, or the original text, through
 * format.
 */
package mineno.util;

import java.net.URL;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

/**
 * 
 * 다국어 처리를 위한 국역처리 담당자
 * 
 */
public class Msg extends SecurityManager {
	protected static final Msg instance = new Msg();

	class MsgSet {
		final HashMap<String, String> msg2code = new HashMap<String, String>();
		final HashMap<String, String> code2locale = new HashMap<String, String>();

		MsgSet(ClassLoader cl, String defaultLang) {
			String first = null;
			String second = null;
			// With no default language the base file is msg.properties, falling back to
			// msg_ko.properties; with language en it is msg_en.properties, falling back to
			// msg.properties.
			if (null == defaultLang) {
				first = "msg.properties";
				second = "msg_ko.properties";
			} else {
				first = "msg_" + defaultLang + ".properties";
				second = "msg.properties";
			}
			URL url = cl.getResource(first);
			Properties defaultProps = PropertiesUtils.load(cl, (null == url) ? second : first);
			final String locale = Locale.getDefault().getLanguage();
			Properties localeProps = PropertiesUtils.load(cl, "msg_" + locale + ".properties");

			for (Object key : defaultProps.keySet()) {
				String code = (String) key;
				String english = defaultProps.getProperty(code);
				String localeLanguage = localeProps.getProperty(code);

				msg2code.put(english, code);
				// The value stays null when the locale file lacks the key, so get returns null and
				// convert uses the original text.
				code2locale.put(code, localeLanguage);
			}
		}

		String get(String msg) {
			String code = StringUtils.nvl(msg2code.get(msg), msg);
			return code2locale.get(code);
		}
	}

	private static String defaultLanguage = null;
	private static HashMap<ClassLoader, MsgSet> loader2msg = new HashMap<ClassLoader, MsgSet>();

	public String convert(String msg, Object... args) {
		if (null == msg)
			return null;

		Class<?>[] classes = getClassContext();
		// Index 0 is Msg, for convert; when entered through bind, index 2 is the class that called
		// bind, and its loader picks the files.
		Class<?> c = classes[2];
		ClassLoader cl = c.getClassLoader();
		MsgSet msgs = loader2msg.get(cl);
		if (null == msgs) {
			msgs = new MsgSet(cl, defaultLanguage);
			loader2msg.put(cl, msgs);
		}
		String localeMsg = ObjectUtils.nvl(new String[] { msgs.get(msg), msg });

		return format(localeMsg, args);
	}

	public static String format(String format, Object... args) {
		// Without arguments the text is returned as is, so MessageFormat quoting rules are not
		// applied to it.
		if (CollectionUtils.isEmpty(args))
			return format;
		Object[] convertedArgs = new Object[args.length];
		for (int i = 0; i < args.length; i++)
			convertedArgs[i] = CollectionUtils.toString(args[i]);
		return MessageFormat.format(format, convertedArgs);
	}

	public static void setDefaultLanguage(String lang) {
		defaultLanguage = lang;
	}

	public static String bind(String msg, Object... args) {
		return instance.convert(msg, args);
	}

	public static void unload(ClassLoader cl) {
		loader2msg.remove(cl);
	}
}
