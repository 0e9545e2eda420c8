/*
 * Covers the StreamUtils helpers: length-prefixed data, exact-length reads, copying, and reading
 * whole streams. It also covers CompositeInputStream, ConversionUtils' byte and hex conversions,
 * and close and sleep helpers that swallow failures. BufferedWriter's pending text is written
 * either by flush or by a background daemon thread on an interval. The daemon writes
 * asynchronously, so those tests poll the target in 100 ms steps with a bounded number of tries.
 */
package mineno.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import mineno.util.io.CompositeInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.nio.channels.SocketChannel;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

public class StreamUtilsTest {

    /**
     * Encodes with the platform default charset.
     */
    static ByteArrayInputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void lengthPrefixedRoundTrip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        StreamUtils.writeWithLength(out, "hello");
        // A null string is read back as "", so the round trip does not preserve null.
        StreamUtils.writeWithLength(out, (String) null);
        StreamUtils.writeWithLength(out, new byte[] { 1, 2, 3 });

        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("hello", StreamUtils.readStringWithLength(data));
        assertEquals("", StreamUtils.readStringWithLength(data));
        // Each read takes exactly its own prefix and payload, so the values come back in the order
        // they were written.
        assertArrayEquals(new byte[] { 1, 2, 3 }, StreamUtils.readBytesWithLength(data));
    }

    @Test
    public void readPastEndFails() throws IOException {
        // read takes exactly n bytes or chars. With fewer available, both the stream and reader
        // versions throw EOFException.
        assertEquals("ab", new String(StreamUtils.read(in("abc"), 2)));
        assertEquals("ab", new String(StreamUtils.read(new StringReader("abc"), 2)));
        try {
            StreamUtils.read(in("abc"), 4);
            fail();
        } catch (EOFException expected) {
        }
        try {
            StreamUtils.read(new StringReader("abc"), 4);
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void moveAndGetContents() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // move returns the number of bytes or chars copied.
        assertEquals(3, StreamUtils.move(out, in("xyz")));
        assertEquals("xyz", out.toString());
        StringWriter writer = new StringWriter();
        assertEquals(2, StreamUtils.move(writer, new StringReader("ok")));
        assertEquals("ok", writer.toString());
        assertEquals("text", StreamUtils.getString(in("text")));
        assertEquals("text", StreamUtils.getString(new StringReader("text")));
        // A null stream gives null.
        assertEquals(null, StreamUtils.getBytes(null));

        // A null among the arguments is passed over without throwing.
        StreamUtils.tryClose(null, out);
        StreamUtils.tryFlush(null, out);
    }

    @Test
    public void compositeStreamReadsEachInTurn() throws IOException {
        // The empty middle stream does not end the read. A composite of no streams returns -1 at
        // once.
        CompositeInputStream composite = new CompositeInputStream(in("ab"), in(""), in("c"));
        assertEquals("abc", StreamUtils.getString(composite));
        assertEquals(-1, new CompositeInputStream().read());
    }

    @Test
    public void conversions() throws IOException {
        // Big-endian: 0,0,1,2 is 1*256+2 = 258.
        assertEquals(258, ConversionUtils.readInt(new byte[] { 0, 0, 1, 2 }));
        // From offset 1 the bytes ff ff ff fe read as -2.
        assertEquals(-2, ConversionUtils.readInt(new byte[] { 9, -1, -1, -1, -2 }, 1));
        try {
            // Offset 1 leaves only three bytes for a four-byte int.
            ConversionUtils.readInt(new byte[] { 0, 0, 1, 2 }, 1);
            fail();
        } catch (IOException expected) {
        }
        // The result is padded to the width: 255 at width 4 is "00ff". -1 prints as its unsigned
        // 32-bit form. 256 needs three digits, more than the width of 2 allows.
        assertEquals("00ff", ConversionUtils.int2hexa(255, 4));
        assertEquals("ffffffff", ConversionUtils.int2hexa(-1, 8));
        try {
            ConversionUtils.int2hexa(256, 2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void bufferedWriterFlushesOnFlushAndByDaemon() throws Exception {
        StringWriter target = new StringWriter();
        BufferedWriter writer = new BufferedWriter(target);
        try {
            writer.write("abc");
            writer.write("xy");
            // Until flush, nothing need reach the target. flush then writes both pending pieces at
            // once.
            writer.flush();
            assertEquals("abcxy", target.toString());

            writer.write("def");
            // There is no flush here. The loop waits up to 50 x 100 ms for the daemon to deliver
            // all 8 chars.
            for (int i = 0; i < 50 && target.toString().length() < 8; i++)
                ThreadUtils.trySleep(100);
            assertEquals("abcxydef", target.toString());
            // Any thread running BufferedWriter$Daemon.run must be a daemon, so it cannot keep the
            // JVM alive.
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet())
                if (Arrays.toString(entry.getValue()).contains("BufferedWriter$Daemon.run"))
                    assertTrue(entry.getKey().isDaemon());

            // "gh" is still pending at close, and close must write it, as the check after finally
            // shows.
            writer.write("gh");
        } finally {
            writer.close();
        }
        assertEquals("abcxydefgh", target.toString());
    }

    @Test
    public void bufferedWriterDaemonOutlivesAQuickCloseAndReopen() throws Exception {
        // setInterval is static and shared by all writers, so the finally block restores it to
        // 1000.
        BufferedWriter.setInterval(50);
        try {
            for (int i = 0; i < 5; i++) {
                // A writer is closed right before another opens. The daemon must still deliver "x"
                // to the new one within 20 x 100 ms, and this is checked five times over.
                new BufferedWriter(new StringWriter()).close();
                StringWriter target = new StringWriter();
                BufferedWriter writer = new BufferedWriter(target);
                writer.write("x");
                for (int j = 0; j < 20 && target.toString().isEmpty(); j++)
                    ThreadUtils.trySleep(100);
                assertEquals("x", target.toString());
                writer.close();
            }
        } finally {
            BufferedWriter.setInterval(1000);
        }
    }

    @Test
    public void bufferedWriterDaemonOutlivesAFailingWriter() throws Exception {
        final int[] attempts = { 0 };
        // Counts its attempts and throws on every write.
        BufferedWriter failing = new BufferedWriter(new Writer() {
            public void write(char[] cbuf, int off, int len) throws IOException {
                attempts[0]++;
                throw new IOException();
            }

            public void flush() {
            }

            public void close() {
            }
        });
        StringWriter target = new StringWriter();
        BufferedWriter writer = new BufferedWriter(target);
        BufferedWriter.setInterval(50);
        try {
            failing.write("x");
            // Waits until the daemon has tried the failing writer at least once.
            for (int i = 0; i < 50 && 0 == attempts[0]; i++)
                ThreadUtils.trySleep(100);
            // The healthy writer still receives its text, so an IOException from one writer does
            // not stop the daemon.
            writer.write("ok");
            for (int i = 0; i < 50 && target.toString().isEmpty(); i++)
                ThreadUtils.trySleep(100);
            assertEquals("ok", target.toString());
        } finally {
            BufferedWriter.setInterval(1000);
            writer.close();
            try {
                // Unlike the daemon's handling, closing the failing writer must report an
                // IOException.
                failing.close();
                fail();
            } catch (IOException expected) {
            }
        }
    }

    @Test
    public void tryHelpersIgnoreFailures() throws IOException {
        // Port 0 lets the system choose any free port.
        ServerSocket server = new ServerSocket(0);
        SocketUtils.tryClose(server);
        assertTrue(server.isClosed());
        SocketUtils.tryClose((java.net.Socket) null);
        SocketChannel channel = SocketChannel.open();
        SocketUtils.tryClose(channel);
        assertFalse(channel.isOpen());

        // With the interrupt flag already set, trySleep returns well before the 10 s are up.
        // Afterwards the flag is no longer set.
        Thread.currentThread().interrupt();
        long start = System.currentTimeMillis();
        ThreadUtils.trySleep(10000);
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertFalse(Thread.interrupted());
    }
}
