package mineno.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Map enables to chain elements.
 *
 */
public class ChainedMap<K, V> extends HashMap<K, V> implements Map<K, V> {
    private static final long serialVersionUID = -2711057776079223244L;

    /**
     * Put element.
     *
     * @param key Element key
     * @param value Element to add
     * @return This instance
     */
    public ChainedMap<K, V> putElement(K key, V value) {
        // Replaces any existing value for key, then returns this map so calls can chain.
        this.put(key, value);

        return this;
    }
}
