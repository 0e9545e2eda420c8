/*
 * Type-keyed lookup of an adaptor; DUMMY answers null for every requested type.
 */
package mineno;

public interface Adaptable {

    public final static Adaptable DUMMY = new Adaptable() {
        public <T> T adapt(Class<T> adaptorType) {
            return null;
        }
    };

    public <T> T adapt(Class<T> adaptorType);
}
