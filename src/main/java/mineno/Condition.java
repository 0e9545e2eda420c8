/*
 * Yes-or-no test on a value; BYPASS accepts every object, including null.
 */
package mineno;

public interface Condition<T> {

    public final static Condition<Object> BYPASS = new Condition<Object>() {
        public boolean accept(Object obj) {
            return true;
        }
    };

    public boolean accept(T obj);
}
