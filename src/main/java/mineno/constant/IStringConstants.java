/*
 * String constants: the empty string and the fixed text "<<null>>".
 */
package mineno.constant;

public interface IStringConstants {
    public static final String EMPTY_STRING = "";
    public static final String NULL_STRING = "<<null>>";
}
