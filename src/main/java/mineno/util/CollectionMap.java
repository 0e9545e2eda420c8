package mineno.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * CollectionMap class holds key value table in which value is collection type. This class manages value collection which is created to hold
 * values associated with key. Therefore, managed table is distinguished from table which manages whole key value.
 *
 * @param <K> Key type
 * @param <V> Value type
 */
public class CollectionMap<K, V> implements Cloneable {

    /**
     * LinkedHashMap keeps keys in insertion order for keySet() and toString().
     */
    protected HashMap<K, Collection<V>> map;

    /**
     * Create CollectionMap instance
     */
    public CollectionMap() {
        super();
        map = new LinkedHashMap<K, Collection<V>>();
    }


    /**
     * Return empty collection.
     *
     * @return Empty collection
     */
    protected Collection<V> getEmptyValues() {
        // Returned by get and remove for an absent key; null here unless a subclass overrides it.
        return null;
    }

    /**
     * Create collection
     *
     * @return Collection
     */
    protected Collection<V> createValues() {
        // Called once per new key and once per key in clone(); subclasses choose the collection
        // type.
        return new ArrayList<V>();
    }


    /**
     * Set values associated with key.
     *
     * @param key Key to add values
     * @param valuesToPut Values to add
     */
    public synchronized void put(K key, V... valuesToPut) {
        // Calling put with no values still creates an empty collection for key; a null varargs
        // array throws.
        Collection<V> values = map.get(key);

        if (null == values) {
            values = createValues();

            map.put(key, values);
        }

        values.addAll(Arrays.asList(valuesToPut));
    }

    /**
     * Return key set of the table.
     *
     * @return Key set of the table
     */
    public synchronized Collection<K> keySet() {
        // Live view of the keys; iterating it outside this lock is not synchronized with put or
        // remove.
        return map.keySet();
    }

    /**
     * Return values associated with key.
     *
     * @param key Key associated with values to return
     * @return Values associated with key
     */
    public synchronized Collection<V> get(K key) {
        final Collection<V> values = map.get(key);
        if (null == values) {
            return getEmptyValues();
        }

        return values;
    }

    /**
     * Replace values with new values.
     *
     * @param key Key associated with values to replace
     * @param values Values to replace
     * @return Replaced values
     */
    public synchronized Collection<V> set(K key, Collection<V> values) {
        // Stores the given collection itself and returns the previous one, or null.
        return map.put(key, values);
    }

    /**
     * Remove value associated with key.
     *
     * @param key Key to remove
     * @return Removed values
     */
    public synchronized Collection<V> remove(K key) {
        // Returns the removed collection, or getEmptyValues() when key was absent.
        final Collection<V> ret = get(key);

        map.remove(key);

        return ret;
    }

    /**
     * Remove value associated with key.
     *
     * @param key Key associated with value
     * @param value Value to remove
     */
    public synchronized void remove(K key, V value) {
        // A null value removes the whole key.
        if (null == value) {
            remove(key);
            return;
        }

        final Collection<V> values = get(key);

        if (null == values) {
            return;
        }

        // Removes one matching element, and the key is dropped once its collection is empty.
        values.remove(value);

        if (values.isEmpty()) {
            map.remove(key);
            return;
        }
    }

    /**
     * Remove all values in table.
     */
    public synchronized void clear() {
        map.clear();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public synchronized String toString() {
        K key;
        boolean bInit;

        final StringBuilder buffer = new StringBuilder();
        buffer.append("CollectionMap[");
        bInit = false;
        for (final Iterator<K> it = map.keySet().iterator(); it.hasNext();) {
            if (bInit) {
                buffer.append(", ");
            }

            bInit = true;

            key = it.next();

            buffer.append(key);
            buffer.append('=');
            buffer.append(map.get(key));
        }
        buffer.append("]");

        return buffer.toString();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    @Override
    public synchronized Object clone() throws CloneNotSupportedException {
        // super.clone shares the map with this instance, so a new map must be assigned before
        // clear(); otherwise the original would be emptied.
        final CollectionMap<K, V> clones = (CollectionMap<K, V>)super.clone();
        clones.map = new LinkedHashMap<K, Collection<V>>();
        clones.clear();
        for (K key: keySet()) {
            // Each key gets a new collection with the same elements; the elements themselves are
            // shared.
            final Collection<V> values = createValues();
            values.addAll(get(key));
            clones.set(key, values);
        }

        return clones;
    }
}
