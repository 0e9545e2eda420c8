/*
 * Loads settings into the given namespace; reading may fail with IOException.
 */
package mineno.config;

import java.io.IOException;

public interface Loader {

    public void load(String ns) throws IOException;
}
