/*
 * Presents several enumerations as one sequence, one after another in argument order. index marks
 * the current source and only moves forward past sources found empty, so a skipped source is never
 * checked again.
 */
package mineno.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * CompositeEnumeration
 *
 */
public class CompositeEnumeration<T> implements Enumeration<T> {
    protected final Enumeration<T>[] elements;
    protected int index = 0;

    public CompositeEnumeration(final Enumeration<T> ... elements) {
        Assert.notNull(elements);

        this.elements = elements;
    }

    /* (non-Javadoc)
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements() {
        // With no sources the loop does not run and the result is false; a null entry throws
        // NullPointerException when it is reached.
        while (index < elements.length) {
            if (elements[index].hasMoreElements()) {
                return true;
            }

            index++;
        }

        return false;
    }

    /* (non-Javadoc)
     * @see java.util.Enumeration#nextElement()
     */
    public T nextElement() {
        while (index < elements.length) {
            if (elements[index].hasMoreElements()) {
                return elements[index].nextElement();
            }

            index++;
        }

        throw new NoSuchElementException();
    }
}
