/*
 * Holds configuration strings in a default namespace plus named namespaces, all in shared static
 * state, and resolves keys by the calling code. Loaders fill the namespaces through register, and
 * class loading already fills the default one from the environment and system properties. getValue
 * and the typed getters use find, which walks the current thread's stack and asks each Rule, in
 * insertion order, which namespace a frame belongs to; the first namespace defining the key wins,
 * with the default namespace as fallback.
 */
package mineno.config;

import mineno.config.loader.PropertiesLoader;
import mineno.util.CollectionUtils;
import mineno.util.ParsingUtils;
import mineno.util.StringUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.TreeMap;

public class Preference {

    protected static Namespace defaultNamespace = new Namespace(null);

    /**
     * A named namespace stays here only while it holds a key, since register drops it once it
     * empties.
     */
    protected final static TreeMap<String, Namespace> name2ns = new TreeMap<String, Namespace>();

    protected final static LinkedHashSet<Rule> rules = new LinkedHashSet<Rule>();

    static {
        init();
    }

    protected Preference() {
        super();
    }

    public static void init() {
        // System properties load second, so a key present in both ends with the system property
        // value; keys failing checkName, such as one containing '(', are skipped.
        new PropertiesLoader(System.getenv()).load(null);
        new PropertiesLoader(System.getProperties()).load(null);
    }

    public static void clear() {
        defaultNamespace.clear();
        name2ns.clear();
    }

    /**
     * Accepts only Java identifier characters and dots, as in "java.home"; the empty string passes
     * because the loop never runs, which is why register checks for an empty key separately.
     */
    protected final static boolean checkName(String name) {
        char[] chars = name.toCharArray();
        int n = chars.length;

        for (int i = 0; i < n; i++) {
            if (Character.isJavaIdentifierPart(chars[i])) continue;
            if ('.' == chars[i]) continue;
            return false;
        }
        return true;
    }

    public static void register(String name, String key, String exp) {
        if (null != name && false == checkName(name)) return;
        if (false == checkName(key)) return;
        if (StringUtils.isEmpty(key)) return;

        Namespace namespace = null == name ? defaultNamespace : name2ns.get(name);

        if (null == namespace) name2ns.put(name, namespace = new Namespace(name));

        // A null expression deletes the key; a named namespace left empty is removed again, even
        // one created just above.
        if (null == exp) namespace.remove(key);
        else namespace.put(key, exp);
        if (null != name && namespace.isEmpty()) name2ns.remove(name);
    }

    public static void clear(String name) {
        if (null != name && false == checkName(name)) return;
        if (null == name) defaultNamespace.clear();
        else name2ns.remove(name);
    }

    public static void addRule(Rule rule) {
        rules.add(rule);
    }

    public static void removeRule(Rule rule) {
        rules.remove(rule);
    }

    public static void clearRule() {
        rules.clear();
    }

    public static String get(String name, String key) {
        Namespace ns = null == name ? defaultNamespace : name2ns.get(name);

        if (null == ns) return null;
        else return ns.get(key);
    }

    protected static String find(String key) {
        // Index 0 is the innermost frame, so the nearest matching caller decides before outer
        // ones.
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        int n = CollectionUtils.size(stacks);

        for (int i = 0; i < n; i++) {
            StackTraceElement e = stacks[i];

            for (Rule rule : rules) {
                String name = rule.accept(e);
                if (null == name) continue;

                String exp = get(name, key);
                // A rule whose namespace lacks the key does not end the search; later rules and
                // outer frames are still tried.
                if (null == exp) continue;
                return exp;
            }
        }
        return get(null, key);
    }

    public static Collection<Namespace> getNamespaces() {
        HashSet<Namespace> namespaces = new HashSet<Namespace>();

        namespaces.add(defaultNamespace);
        namespaces.addAll(name2ns.values());
        return namespaces;
    }

    public static Collection<String> list(String name) {
        Namespace ns = null == name ? defaultNamespace : name2ns.get(name);

        if (null == ns) return Collections.emptySet();
        else return Collections.unmodifiableCollection(ns.key2value.keySet());
    }

    public static String getValue(String key, String defaultValue) {
        String exp = find(key);

        if (null == exp) {
            // Both the stored expression and a non-null default go through ExpressionParser.parse.
            if (null == defaultValue) return null;
            else return ExpressionParser.parse(defaultValue);
        } else return ExpressionParser.parse(exp);
    }

    public static int getInteger(String key, int defaultValue) {
        // No default is passed here, so a missing key reaches ParsingUtils.parseInt as null
        // together with the int default.
        String value = getValue(key, null);
        return ParsingUtils.parseInt(value, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        String value = getValue(key, null);
        return ParsingUtils.parseBoolean(value, defaultValue);
    }
}
