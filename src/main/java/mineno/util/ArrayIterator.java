/*
 * Iterates over an array in index order without copying it, so later changes to the array show up
 * in later calls. A null array acts as empty: hasNext gives false and next throws
 * NoSuchElementException. remove is unsupported.
 */
package mineno.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator for array
 *
 */
public class ArrayIterator<K> implements Iterator<K> {
    protected final K[] objs;
    protected int index = 0;

    public ArrayIterator(K[] objs) {
        this.objs = objs;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        if (null == objs) {
            return false;
        }

        return (index < objs.length);
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public K next() {
        if (null == objs) {
            throw new NoSuchElementException();
        }

        if (objs.length <= index) {
            throw new NoSuchElementException();
        }

        // The post-increment returns the current slot and then advances; e.g. at index 0 it
        // returns objs[0] and leaves index at 1.
        return objs[index++];
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
