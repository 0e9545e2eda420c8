package mineno.config;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Expands "${name}" references in preference values.
 */
public class ExpressionParser {

    protected final static Pattern REFERENCE = Pattern.compile("\\$\\{([^}]*)\\}");

    protected ExpressionParser() {
        super();
    }

    /**
     * Replaces each "${name}" with Preference.getValue(name, null); a name without a value is left
     * as written. For example, "${user.home}/app" gives the user's home folder followed by "/app".
     */
    public static String parse(String exp) {
        Matcher matcher = REFERENCE.matcher(exp);
        StringBuffer buffer = new StringBuffer();

        while (matcher.find()) {
            String value = Preference.getValue(matcher.group(1), null);

            if (null == value) value = matcher.group();
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
