/*
 * Checks that the mineno Logger wrapper over log4j formats {n} placeholders only when an event is
 * actually logged. It also checks that the caller location names the calling class, not the
 * wrapper, and that a trailing Throwable argument is attached to the event and its trace added to
 * the rendered text. A Recorder appender captures the events on a log4j logger. The test
 * configures that logger and restores it afterwards.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Test;

public class LoggerTest {

    /**
     * An in-memory appender that keeps every event it receives, with no layout.
     */
    static class Recorder extends AppenderSkeleton {
        final List<LoggingEvent> events = new ArrayList<LoggingEvent>();

        protected void append(LoggingEvent event) {
            // Location is found from the stack while the event is logged.
            event.getLocationInformation();
            events.add(event);
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    }

    @Test
    public void bindsArgumentsOnlyWhenRenderedAndLogsTrailingThrowable() {
        Recorder recorder = new Recorder();
        org.apache.log4j.Logger target = org.apache.log4j.Logger.getLogger("mineno.test");
        target.addAppender(recorder);
        // At INFO the debug call is dropped. Turning additivity off keeps the events away from the
        // root logger's appenders.
        target.setLevel(Level.INFO);
        target.setAdditivity(false);
        // A one-element array lets the anonymous class count its toString calls.
        final int[] rendered = { 0 };
        Object counted = new Object() {
            public String toString() {
                rendered[0]++;
                return "arg";
            }
        };
        try {
            Logger logger = Logger.getLogger("mineno.test");
            logger.debug("hidden {0}", counted);
            logger.info("shown {0}", counted);
            // There are still zero renderings after info was logged: formatting waits for
            // getRenderedMessage, and the dropped debug call never formats at all.
            assertEquals(0, rendered[0]);
            assertEquals("shown arg", recorder.events.get(0).getRenderedMessage());
            // The location must be LoggerTest, so the wrapper's own frames are skipped when log4j
            // walks the stack.
            assertEquals(LoggerTest.class.getName(), recorder.events.get(0).getLocationInformation().getClassName());

            IllegalStateException th = new IllegalStateException("boom");
            // th comes after the single argument used by {0}. It becomes the event's throwable,
            // and its trace follows the message after a newline.
            logger.error("failed {0}", "x", th);
            LoggingEvent event = recorder.events.get(1);
            assertEquals(Level.ERROR, event.getLevel());
            assertSame(th, event.getThrowableInformation().getThrowable());
            assertTrue(event.getRenderedMessage(), event.getRenderedMessage().startsWith("failed x\njava.lang.IllegalStateException: boom"));
            // Exactly two events: the debug call produced none.
            assertEquals(2, recorder.events.size());
        } finally {
            // log4j loggers are global by name, so the appender and additivity are restored for
            // the other tests.
            target.removeAppender(recorder);
            target.setAdditivity(true);
        }
    }
}
