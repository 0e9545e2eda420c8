/*
 * Creates a value of type T from a key of type K.
 */
package mineno;

public interface KeyedFactory<K, T> {

    public T create(K key);
}
