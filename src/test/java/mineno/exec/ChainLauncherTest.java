/*
 * Runs ChainLauncher on commands of the form class#method(arguments) and checks the list of
 * results it returns. An argument may be "${name}" for a system property or "${n}" for the result
 * of the n-th command. The execute.preloading property changes when these references are resolved,
 * so tearDown clears both properties.
 */
package mineno.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ChainLauncherTest {

    @After
    public void tearDown() {
        System.clearProperty("chain.value");
        System.clearProperty("execute.preloading");
    }

    @Test
    public void laterCommandTakesEarlierResultAndProperty() throws Exception {
        System.setProperty("chain.value", "abc");
        List<Object> results = new ChainLauncher().run(new String[] {
                "java.lang.String#valueOf(${chain.value})",
                "java.util.Collections#singletonList(${0})" });

        // The second command got the first command's result "abc" as ${0}, and the results are
        // kept in command order.
        assertEquals(Arrays.asList("abc", Collections.singletonList("abc")), results);
    }

    @Test
    public void preloadingResolvesEveryCommandBeforeCalling() throws Exception {
        System.setProperty("chain.value", "abc");
        System.setProperty("execute.preloading", "true");
        List<Object> results = new ChainLauncher().run(new String[] {
                "java.util.Collections#singletonList(${chain.value})",
                "java.util.Objects#isNull(${0})" });

        // ${0} was resolved before command 0 ran, so it passed null.
        assertEquals(Arrays.asList(Collections.singletonList("abc"), true), results);
    }

    @Test
    public void badCommandsFail() throws Exception {
        // An unknown method and a reference to a result that does not exist both throw
        // IllegalArgumentException; a command without # fails earlier, with ParseException.
        String[][] bad = { { "java.lang.String#noSuchMethod()" }, { "java.lang.String#valueOf(${5})" } };
        for (String[] args : bad) {
            try {
                new ChainLauncher().run(args);
                fail(args[0]);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            new ChainLauncher().run(new String[] { "java.lang.String" });
            fail();
        } catch (ParseException expected) {
        }
        // With a null method name findMethod returns null instead of throwing.
        assertNull(new ChainLauncher().findMethod(String.class, null, new Object[0]));
    }
}
