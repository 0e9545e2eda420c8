/*
 * Checks Msg.bind, which fills {n} arguments in a text and translates the text through locale
 * message bundles. It also checks the exception classes that build their messages with it.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import mineno.exception.IllogicalException;
import mineno.exception.ManagedException;
import mineno.exception.ManagedRuntimeException;

import java.util.Locale;

import org.junit.Test;

public class MsgTest {

    @Test
    public void bindFormatsArguments() {
        // An array argument renders as its elements in brackets, "[x, y]", rather than as the
        // array's default string.
        assertEquals("a 1 [x, y]", Msg.bind("a {0} {1}", 1, new String[] { "x", "y" }));
        // Without arguments the text is not run through MessageFormat.
        assertEquals("it's {0}", Msg.bind("it's {0}"));
        // A null text gives null.
        assertNull(Msg.bind(null));
    }

    @Test
    public void bindTranslatesThroughLocaleMessages() {
        Locale locale = Locale.getDefault();
        ClassLoader cl = getClass().getClassLoader();
        // The default locale is switched to Korean and the cached bundles are unloaded so they
        // reload for it. The finally block restores the locale and unloads again, so later tests
        // see no Korean messages.
        Locale.setDefault(Locale.KOREAN);
        Msg.unload(cl);
        try {
            // msg.properties maps the text to its code, msg_ko.properties the code to Korean.
            assertEquals("안녕 kim", Msg.bind("Hello {0}", "kim"));
            // The message code itself can be passed in place of the text.
            assertEquals("안녕 lee", Msg.bind("greeting", "lee"));
            // A text with no bundle entry comes back unchanged.
            assertEquals("Bye", Msg.bind("Bye"));
        } finally {
            Locale.setDefault(locale);
            Msg.unload(cl);
        }
    }

    @Test
    public void exceptionsBuildTheirMessagesWithMsg() {
        ManagedException managed = new ManagedException("no {0}", "file");
        assertEquals("no file", managed.getLocalizedMessage());
        // The code is -1 when no code is given.
        assertEquals(-1, managed.getCode());
        IllegalStateException cause = new IllegalStateException();
        assertSame(cause, new ManagedException(cause).getCause());

        ManagedRuntimeException runtime = new ManagedRuntimeException(3, "bad {0}", new Object[] { 7 });
        assertEquals("bad 7", runtime.getLocalizedMessage());
        assertEquals(3, runtime.getCode());
        // The constructor that takes only a code leaves the message null.
        assertNull(new ManagedRuntimeException(4).getLocalizedMessage());

        assertEquals("odd 1", new IllogicalException("odd {0}", 1).getMessage());
        // When the second argument is a Throwable, it is not bound into the text, so the pattern
        // comes back as given.
        assertEquals("odd {0}", new IllogicalException("odd {0}", cause).getMessage());
    }
}
