package mineno.util;

import mineno.constant.ITypeConstants;

import java.io.IOException;

/**
 * ConversionUtils
 *
 */
public class ConversionUtils {

    protected ConversionUtils() {
        super();
    }


    /**
     * Read integer from byte array. This method uses zero offset.
     *
     * @param bytes Byte array
     * @return Integer value
     * @throws IOException Thrown when input stream error occurs
     */
    public static int readInt(byte[] bytes) throws IOException {
        return readInt(bytes, 0);
    }

    /**
     * Read integer from byte array.
     *
     * @param bytes Byte array
     * @param offset Read start point
     * @return Integer value
     * @throws IOException Thrown when input stream error occurs
     */
    public static int readInt(byte[] bytes, int offset) throws IOException {
        // Needs four bytes starting at offset; a null array throws NullPointerException.
        if (offset < 0 || bytes.length < offset + ITypeConstants.INTEGER_BYTES) {
            throw new IOException("bytes stream size :" + bytes.length + ", offset :" + offset);
        }

        // Masking with 0xff stops sign extension: byte -1 becomes 255, not -1.
        int ch1 = 0xff & bytes[offset];
        int ch2 = 0xff & bytes[offset + 1];
        int ch3 = 0xff & bytes[offset + 2];
        int ch4 = 0xff & bytes[offset + 3];

        // Big-endian: {0x00, 0x00, 0x01, 0x02} gives 258, and {0xFF, 0xFF, 0xFF, 0xFE} gives -2.
        return (ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4 << 0);
    }

    /**
     * Convert integer to hexadecimal string. When {@code length} cannot contain value of {@code value}, IllegalArgumentException is thrown to notify wrong
     * argument.
     *
     * @param value Integer value
     * @param length Hexadecimal length
     * @return Hexadecimal string
     */
    public static String int2hexa(final int value, final int length) {
        final StringBuilder buffer = new StringBuilder();
        int n, i;
        // Lowercase, with no leading zeros. Negative values always take 8 digits, e.g. -1 gives
        // "ffffffff".
        final String hexa = Integer.toHexString(value);

        if (length < hexa.length()) {
            throw new IllegalArgumentException();
        }

        // Left-pads with zeros, e.g. int2hexa(255, 4) gives "00ff".
        for (n = length - hexa.length(), i = 0; i < n; i++) {
            buffer.append('0');
        }

        buffer.append(hexa);

        return buffer.toString();
    }
}
