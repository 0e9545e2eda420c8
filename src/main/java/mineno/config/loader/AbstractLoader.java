/*
 * Base for loaders that read from a Source of URLs; the constructor refuses a null source with
 * NullPointerException.
 */
package mineno.config.loader;

import mineno.config.Loader;

public abstract class AbstractLoader implements Loader {

    protected final Source src;

    public AbstractLoader(Source src) {
        super();
        this.src = src;

        if (null == src) throw new NullPointerException();
    }

    protected Source getSource() {
        return this.src;
    }
}
