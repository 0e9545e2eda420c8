package mineno.constant;

public interface ITypeConstants {
    /**
     * Count of bytes of java.lang.Integer primitive type
     */
    public static final int INTEGER_BYTES = Integer.SIZE / Byte.SIZE;
}
