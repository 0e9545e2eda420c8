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
import java.net.ServerSocket;

import org.junit.Test;

public class StreamUtilsTest {

    static ByteArrayInputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes());
    }

    @Test
    public void lengthPrefixedRoundTrip() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        StreamUtils.writeWithLength(out, "hello");
        StreamUtils.writeWithLength(out, (String) null);
        StreamUtils.writeWithLength(out, new byte[] { 1, 2, 3 });

        DataInputStream data = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("hello", StreamUtils.readStringWithLength(data));
        assertEquals("", StreamUtils.readStringWithLength(data));
        assertArrayEquals(new byte[] { 1, 2, 3 }, StreamUtils.readBytesWithLength(data));
    }

    @Test
    public void readPastEndFails() throws IOException {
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
        assertEquals(3, StreamUtils.move(out, in("xyz")));
        assertEquals("xyz", out.toString());
        StringWriter writer = new StringWriter();
        assertEquals(2, StreamUtils.move(writer, new StringReader("ok")));
        assertEquals("ok", writer.toString());
        assertEquals("text", StreamUtils.getString(in("text")));
        assertEquals("text", StreamUtils.getString(new StringReader("text")));
        assertEquals(null, StreamUtils.getBytes(null));

        StreamUtils.tryClose(null, out);
        StreamUtils.tryFlush(null, out);
    }

    @Test
    public void compositeStreamReadsEachInTurn() throws IOException {
        CompositeInputStream composite = new CompositeInputStream(in("ab"), in(""), in("c"));
        assertEquals("abc", StreamUtils.getString(composite));
        assertEquals(-1, new CompositeInputStream().read());
    }

    @Test
    public void conversions() throws IOException {
        assertEquals(258, ConversionUtils.readInt(new byte[] { 0, 0, 1, 2 }));
        assertEquals(-2, ConversionUtils.readInt(new byte[] { 9, -1, -1, -1, -2 }, 1));
        try {
            ConversionUtils.readInt(new byte[] { 0, 0, 1, 2 }, 1);
            fail();
        } catch (IOException expected) {
        }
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
            writer.flush();
            assertEquals("abcxy", target.toString());

            writer.write("def");
            for (int i = 0; i < 50 && target.toString().length() < 8; i++)
                ThreadUtils.trySleep(100);
            assertEquals("abcxydef", target.toString());
        } finally {
            writer.close();
        }
    }

    @Test
    public void tryHelpersIgnoreFailures() throws IOException {
        ServerSocket server = new ServerSocket(0);
        SocketUtils.tryClose(server);
        assertTrue(server.isClosed());
        SocketUtils.tryClose((java.net.Socket) null);

        Thread.currentThread().interrupt();
        long start = System.currentTimeMillis();
        ThreadUtils.trySleep(10000);
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertFalse(Thread.interrupted());
    }
}
