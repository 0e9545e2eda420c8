/*
 * Creates a value of type T on demand, taking no arguments.
 */
package mineno;

public interface Factory<T> {

    public T create();
}
