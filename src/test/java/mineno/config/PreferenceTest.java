/*
 * Checks the Preference registry: values held per namespace, system properties and environment
 * variables loaded at start, rules that pick a namespace from the calling method, expansion of
 * "${name}" references, and integer and boolean reads that fall back to a default. Every test
 * writes into shared static state, so tearDown removes the rules and keys the tests register.
 */
package mineno.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

public class PreferenceTest {

    @After
    public void tearDown() {
        Preference.clearRule();
        Preference.clear("test.ns");
        // Registering a null value removes a key, so this list must name every key the tests put
        // in the default namespace, or a value would reach later tests.
        for (String key : new String[] { "app.home", "app.missing", "num", "bad", "flag", "shared" })
            Preference.register(null, key, null);
    }

    @Test
    public void namespacesHoldKeysInRegistrationOrder() {
        int before = Preference.getNamespaces().size();
        Preference.register("test.ns", "b", "2");
        Preference.register("test.ns", "a", "1");
        // A namespace name containing a space is not accepted: nothing is stored under it, and the
        // namespace count grows only by one, for test.ns.
        Preference.register("bad name", "a", "1");

        assertEquals("1", Preference.get("test.ns", "a"));
        // Keys are listed in the order they were registered, b before a, not sorted.
        assertEquals(Arrays.asList("b", "a"), new ArrayList<String>(Preference.list("test.ns")));
        assertTrue(Preference.list("bad name").isEmpty());
        assertEquals(before + 1, Preference.getNamespaces().size());

        Preference.register("test.ns", "b", null);
        Preference.register("test.ns", "a", null);
        // A named namespace goes once its last key is removed.
        assertEquals(before, Preference.getNamespaces().size());
    }

    @Test
    public void systemPropertiesAndEnvironmentAreLoadedAtStart() {
        assertEquals(System.getProperty("java.version"), Preference.getValue("java.version", null));
        assertEquals(System.getenv("PATH"), Preference.getValue("PATH", null));
    }

    @Test
    public void patternRuleChoosesNamespaceByCaller() {
        Preference.register(null, "shared", "default");
        Preference.register("test.ns", "shared", "ruled");
        // The pattern names the caller as class#method, and the trailing * matches any method
        // starting with lookup; lookupShared matches and reads from test.ns, while the test method
        // itself does not and gets the default namespace.
        Preference.addRule(new Rule.PatternRule("mineno.config.PreferenceTest#lookup*", "test.ns"));

        assertEquals("ruled", lookupShared());
        assertEquals("default", Preference.getValue("shared", null));
    }

    private String lookupShared() {
        return Preference.getValue("shared", null);
    }

    @Test
    public void patternRuleMatchesWildcards() {
        Rule.PatternRule rule = new Rule.PatternRule("a*z", "n");
        // check takes a pattern with at most one *: "a*z" needs both ends, "*bc*" a substring,
        // "*cd" a suffix, and a pattern without * must match the whole text, so "ab" fails against
        // "abcd".
        assertTrue(rule.check("a*z", "abcz"));
        assertFalse(rule.check("a*z", "abc"));
        assertTrue(rule.check("*bc*", "abcd"));
        assertTrue(rule.check("*cd", "abcd"));
        assertFalse(rule.check("ab", "abcd"));
        assertNull(rule.accept("not a frame"));
        try {
            // A pattern with two wildcards is refused with IllegalArgumentException naming the
            // pattern.
            rule.check("a*b*c", "abc");
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Invalid Pattern[a*b*c]", e.getMessage());
        }
    }

    @Test
    public void valuesExpandReferences() {
        String home = System.getProperty("user.home");
        Preference.register(null, "app.home", "${user.home}/app");
        // A reference with no value stays as written, so the whole string comes back unchanged.
        Preference.register(null, "app.missing", "${no.such.name}/x");

        assertEquals(home + "/app", Preference.getValue("app.home", null));
        assertEquals("${no.such.name}/x", Preference.getValue("app.missing", null));
        // The default value is expanded too, so "${user.home}" as default gives the home folder; a
        // null default stays null.
        assertEquals(home, Preference.getValue("missing", "${user.home}"));
        assertNull(Preference.getValue("missing", null));
    }

    @Test
    public void integerAndBooleanFallBackToDefaults() {
        Preference.register(null, "num", "12");
        Preference.register(null, "bad", "x");
        Preference.register(null, "flag", "TRUE");

        // Text that does not parse as a number and a missing key both give the default 3; "TRUE"
        // is read regardless of case.
        assertEquals(12, Preference.getInteger("num", 3));
        assertEquals(3, Preference.getInteger("bad", 3));
        assertEquals(3, Preference.getInteger("missing", 3));
        assertTrue(Preference.getBoolean("flag", false));
        // "x" is neither true nor false, so the default true is returned.
        assertTrue(Preference.getBoolean("bad", true));
        assertFalse(Preference.getBoolean("missing", false));
    }
}
