/*
 * Plain implementation of the Column annotation interface, so code that reads column metadata can
 * be given a built object instead of one taken from a declaration. Every constructor feeds the
 * four-argument one. The name-based forms default the type to ColumnType.UNDEFINED, the length to
 * -1 and the field to null. The Field form leaves the name and type null.
 */
package mineno.util;

import mineno.util.annotation.ColumnType;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

/**
 * Simple class implements Column interface
 *
 */
public class Column implements mineno.util.annotation.Column {
    protected final String name;
    protected final ColumnType type;
    protected final int length;
    protected final Field field;

    public Column(final String name) {
        this(name, ColumnType.UNDEFINED);
    }

    public Column(final String name, final int length) {
        this(name, ColumnType.UNDEFINED, length);
    }

    public Column(final String name, ColumnType type) {
        this(name, type, -1);
    }

    public Column(final String name, ColumnType type, int length) {
        this(name, type, length, null);
    }

    public Column (final Field field) {
        this(null, null, -1, field);
    }

    public Column(final String name, final ColumnType type, final int length, final Field field) {
        this.name = name;
        this.type = type;
        this.length = length;
        this.field = field;
    }

    /* (non-Javadoc)
     * @see java.lang.annotation.Annotation#annotationType()
     */
    public Class<? extends Annotation> annotationType() {
        // Reports the annotation interface as its type, the same value a declared Column
        // annotation gives.
        return mineno.util.annotation.Column.class;
    }

    /* (non-Javadoc)
     * @see mineno.util.annotation.Column#name()
     */
    public String name() {
        return name;
    }

    /* (non-Javadoc)
     * @see mineno.util.annotation.Column#type()
     */
    public ColumnType type() {
        return type;
    }

    /* (non-Javadoc)
     * @see mineno.util.annotation.Column#length()
     */
    public int length() {
        return length;
    }

    /* (non-Javadoc)
     * @see mineno.util.annotation.Column#field()
     */
    public Field field() {
        return field;
    }
}
