/*
 * Table of key-to-definition strings, one per namespace in Preference; a null name marks the
 * default namespace.
 */
package mineno.config;

import java.util.LinkedHashMap;
import java.util.Map;

public class Namespace {

    protected final String name;

    /**
     * Insertion order is kept, so Preference.list reports keys in registration order; a repeated
     * put replaces the value but keeps the key's original position.
     */
    protected final Map<String, String> key2value;

    public Namespace(String name) {
        super();
        this.key2value = new LinkedHashMap<String, String>();
        this.name = name;
    }

    public void clear() {
        this.key2value.clear();
    }

    public void put(String key, String definition) {
        this.key2value.put(key, definition);
    }

    public String get(String key) {
        return this.key2value.get(key);
    }

    public String remove(String key) {
        return this.key2value.remove(key);
    }

    public boolean isEmpty() {
        return this.key2value.isEmpty();
    }

    @Override
    public String toString() {
        return "Namespace[" + (null == this.name ? "DEFAULT" : this.name) + "]";
    }
}
