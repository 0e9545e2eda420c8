/*
 * Static helpers that close and flush without throwing, read an exact count of bytes or chars,
 * frame bytes and strings with a length prefix over Data streams, and drain whole streams into
 * arrays or strings. The length-prefixed readers and writers form pairs: a 4-byte int count
 * followed by that many bytes.
 */
package mineno.util;

import mineno.constant.ICollectionConstants;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public final class StreamUtils implements ICollectionConstants {
	private StreamUtils() {

	}

	/**
	 * Each element is closed on its own and any Throwable is dropped, so one failing close does
	 * not stop the rest; null elements are skipped.
	 */
	public static void tryClose(Closeable... closeables) {
		for (Closeable closeable : closeables) {
			if (null == closeable)
				continue;
			try {
				closeable.close();
			} catch (Throwable e) {
				// ignored
			}
		}
	}

	public static void tryFlush(Flushable... flushables) {
		for (Flushable flushable : flushables) {
			if (null == flushable)
				continue;
			try {
				flushable.flush();
			} catch (Throwable th) {
				// ignored
			}
		}
	}

	/**
	 * Reads exactly length bytes through a buffer of at most 8192, blocking until they arrive; a
	 * negative length counts as zero and gives an empty array. For length 20000 the loop copies
	 * until remaining reaches 0, and if the stream ends first it raises EOFException.
	 */
	public static byte[] read(InputStream in, int length) throws IOException {
		int remaining = Math.max(0, length);
		byte[] chunk = new byte[Math.min(remaining, 8192)];
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream(chunk.length);
		while (0 < remaining) {
			int readBytes = in.read(chunk, 0, Math.min(chunk.length, remaining));
			if (readBytes < 0) {
				throw new EOFException("입력을 읽을 수 없습니다.");
			}
			byteOut.write(chunk, 0, readBytes);
			remaining -= readBytes;
		}
		return byteOut.toByteArray();
	}

	/**
	 * Loops until the whole array is filled; a short read only advances cnt.
	 */
	public static char[] read(Reader reader, int length) throws IOException {
		char[] buffer = new char[Math.max(0, length)];
		int readBytes = 0, cnt;
		for (cnt = 0; cnt < buffer.length; cnt += readBytes) {
			readBytes = reader.read(buffer, cnt, buffer.length - cnt);
			if (readBytes < 0) {
				throw new EOFException("입력을 읽을 수 없습니다.");
			}
		}
		return buffer;
	}

	public static byte[] readBytesWithLength(DataInputStream dataIn) throws IOException {
		int length = dataIn.readInt();
		return StreamUtils.read(dataIn, length);
	}

	public static String readStringWithLength(DataInputStream dataIn) throws IOException {
		// Bytes are decoded with the platform default charset, which matches str.getBytes in
		// writeWithLength only when both ends use the same charset.
		return new String(readBytesWithLength(dataIn));
	}

	public static void writeWithLength(DataOutputStream dataOut, String str) throws IOException {
		// A null string is written as EMPTY_BYTES, so the reader gets a string built from that
		// array rather than null.
		byte[] bytes = (null == str) ? EMPTY_BYTES : str.getBytes();
		writeWithLength(dataOut, bytes);
	}

	public static void writeWithLength(DataOutputStream dataOut, byte[] bytes) throws IOException {
		bytes = (null == bytes) ? EMPTY_BYTES : bytes;
		dataOut.writeInt(bytes.length);
		dataOut.write(bytes);
	}

	public static int move(OutputStream out, InputStream in) throws IOException {
		Assert.notNull(in, "No InputStream specified");
		Assert.notNull(out, "No OutputStream specified");
		int moveBytes = 0;

		byte[] buffer = new byte[1000];
		// Copying stops at the first read that returns zero or -1; the result counts the bytes
		// written.
		for (int readBytes = 0; 0 < (readBytes = in.read(buffer));) {
			out.write(buffer, 0, readBytes);
			moveBytes += readBytes;
		}
		return moveBytes;
	}

	public static int move(Writer out, Reader in) throws IOException {
		char[] buffer = new char[1000];
		int moveChars = 0;
		for (int readChars = 0; 0 < (readChars = in.read(buffer));) {
			out.write(buffer, 0, readChars);
			moveChars += readChars;
		}
		return moveChars;
	}

	public static byte[] getBytes(InputStream in) throws IOException {
		return getBytes(in, true);
	}

	public static byte[] getBytes(InputStream in, boolean bClose) throws IOException {
		if (null == in)
			return null;
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		try {
			StreamUtils.move(byteOut, in);
			return byteOut.toByteArray();
		} finally {
			// Closing a ByteArrayOutputStream has no effect; in is closed only when bClose is
			// true, even after a failure.
			StreamUtils.tryClose(byteOut);
			if (bClose)
				StreamUtils.tryClose(in);
		}
	}

	public static char[] getCharacter(Reader reader) throws IOException {
		return getString(reader).toCharArray();
	}

	public static String getString(Reader reader) throws IOException {
		return getString(reader, true);
	}

	public static String getString(Reader reader, boolean bClose) throws IOException {
		if (null == reader)
			return null;
		try {
			StringWriter writer = new StringWriter();
			StreamUtils.move(writer, reader);
			return writer.toString();
		} finally {
			if (bClose)
				StreamUtils.tryClose(reader);
		}
	}

	public static String getString(InputStream in) throws IOException {
		return getString(in, true);
	}

	public static String getString(InputStream in, boolean bClose) throws IOException {
		if (null == in)
			return null;
		return new String(getBytes(in, bClose));
	}
}
