/*
 * Wraps an Enumeration as a read-only Iterator: hasNext and next delegate directly, and remove
 * always throws UnsupportedOperationException.
 */
package mineno.util;

import java.util.Enumeration;
import java.util.Iterator;

public class AdapterUtils {
    protected AdapterUtils() {
        super();
    }

    static class EnumerationAdapter<K> implements Iterator<K> {
        protected final Enumeration<K> enumeration;

        public EnumerationAdapter(final Enumeration<K> enumeration) {
            // Checked at construction, so a null source fails at the wrapping call and not at
            // first use.
            if (null == enumeration) {
                throw new NullPointerException();
            }
            this.enumeration = enumeration;
        }

        public boolean hasNext() {
            return enumeration.hasMoreElements();
        }

        public K next() {
            return enumeration.nextElement();
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    public static <E> Iterator<E> enumeration(final Enumeration<E> enumeration) {
        return new EnumerationAdapter<E>(enumeration);
    }
}
