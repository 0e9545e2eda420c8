/*
 * Exposes an object's children as an array of type T.
 */
package mineno;

public interface Parent<T> {

    public T[] getChildren();
}
