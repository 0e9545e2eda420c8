/*
 * Runtime-visible annotation giving a column's name, type and length; NULL, UNDEFINED and -1 mark
 * an attribute as not given.
 */
package mineno.util.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /** This is special string for unspeified field */
    public static final String NULL = "This is special string for unspeified field";

    String name() default NULL;

    ColumnType type() default ColumnType.UNDEFINED;

    int length() default -1;
}
