/*
 * Iterable group of resource URLs that a loader reads in turn.
 */
package mineno.config.loader;

import java.net.URL;

public interface Source extends Iterable<URL> {
}
