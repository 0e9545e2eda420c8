/*
 * Exercises collection helpers: CollectionMap holding several values per key, add and put methods
 * that return their collection, ListUtils with negative indexes, MapUtils conversion and
 * comparison, iterators and enumerations, Filter with a Condition, and ObserverUtils over mixed
 * arrays and lists. Each test builds its own objects and shares no state with another.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import mineno.Condition;
import mineno.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Observable;
import java.util.Observer;

import org.junit.Test;

public class CollectionsTest {

    @Test
    public void collectionMapKeepsValuesPerKey() throws Exception {
        CollectionMap<String, String> map = new CollectionMap<String, String>();
        // put appends to the key's values, so a and b, then c, give [a, b, c] in that order.
        map.put("k", "a", "b");
        map.put("k", "c");
        map.put("j", "x");
        assertEquals(Arrays.asList("a", "b", "c"), map.get("k"));

        @SuppressWarnings("unchecked")
        CollectionMap<String, String> clone = (CollectionMap<String, String>) map.clone();
        // The clone has its own value lists: adding d to it leaves the original at three values.
        clone.put("k", "d");
        assertEquals(3, map.get("k").size());

        map.remove("k", "a");
        assertEquals("CollectionMap[k=[b, c], j=[x]]", map.toString());
        map.remove("j", "x");
        assertFalse(map.keySet().contains("j"));
        // Removing the last value of a key drops the key, as j shows; a null value removes the key
        // with all its values.
        map.remove("k", null);
        assertNull(map.get("k"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), clone.get("k"));
    }

    @Test
    public void chainedCollections() {
        assertEquals(Arrays.asList(1, 2), new ChainedList<Integer>().addElement(1).addElement(2));
        // putElement returns the map itself, and a second put under a replaces the value, leaving
        // one entry, a=2.
        assertEquals(Collections.singletonMap("a", 2), new ChainedMap<String, Integer>().putElement("a", 1).putElement("a", 2));
    }

    @Test
    public void listUtilsTakesNegativeIndexes() {
        List<String> list = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        // A negative index counts from the end, -1 being the last; an index outside the list on
        // either side gives null instead of throwing.
        assertEquals("c", ListUtils.get(list, -1));
        assertEquals("a", ListUtils.get(list, -3));
        assertNull(ListUtils.get(list, -4));
        assertNull(ListUtils.get(list, 3));

        // For add, a negative index i stands for size + 1 + i, so -1 appends; on [a, b, c, d] of
        // size 4, -4 gives index 1 and e goes after a. Indexes past either end are clamped: -10
        // puts f first and 10 puts g last.
        ListUtils.add(list, -1, "d");
        ListUtils.add(list, -4, "e");
        ListUtils.add(list, -10, "f");
        ListUtils.add(list, 10, "g");
        ListUtils.add(list, 1, "h");
        assertEquals(Arrays.asList("f", "h", "a", "e", "b", "c", "d", "g"), list);
    }

    @Test
    public void mapUtils() {
        // Each row lists keys followed by one value, so {a, b, 1} maps both a and b to 1; the
        // later row for a overwrites it with 3, leaving three keys.
        Map<String, Integer> map = MapUtils.convert(new Object[][] { { "a", "b", 1 }, { "c", 2 }, { "a", 3 } });
        assertEquals(3, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertEquals(Integer.valueOf(1), map.get("b"));

        // convert of null gives an empty map that can be written to.
        Map<String, Integer> copy = MapUtils.convert(null);
        MapUtils.copy(copy, map);
        assertTrue(MapUtils.equals(map, copy));
        // Setting null removes the key rather than storing null.
        MapUtils.set(copy, "c", null);
        assertFalse(copy.containsKey("c"));
        assertFalse(MapUtils.equals(map, copy));
        MapUtils.set(copy, "c", 3);
        // c now maps to 3 while the source holds 2, so the maps still differ; comparing with null
        // gives false.
        assertFalse(MapUtils.equals(map, copy));
        assertFalse(MapUtils.equals(map, null));
    }

    @Test
    public void iteratorsAndEnumerations() {
        Iterator<String> array = new ArrayIterator<String>(new String[] { "a" });
        assertEquals("a", array.next());
        assertFalse(array.hasNext());
        // A null array gives an iterator with no elements.
        assertFalse(new ArrayIterator<String>(null).hasNext());
        try {
            array.next();
            fail();
        } catch (NoSuchElementException expected) {
        }

        Iterator<String> adapted = AdapterUtils.enumeration(Collections.enumeration(Arrays.asList("x", "y")));
        assertEquals("x", adapted.next());
        assertEquals("y", adapted.next());
        assertFalse(adapted.hasNext());

        // Empty enumerations in the middle are skipped, and reading past the last element throws
        // NoSuchElementException.
        @SuppressWarnings("unchecked")
        CompositeEnumeration<String> composite = new CompositeEnumeration<String>(Collections.enumeration(Arrays.asList("a")),
                Collections.<String>emptyEnumeration(), Collections.enumeration(Arrays.asList("b", "c")));
        assertEquals(Arrays.asList("a", "b", "c"), Collections.list(composite));
        try {
            composite.nextElement();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void filterKeepsAcceptedElements() {
        Filter<Integer> filter = new Filter<Integer>();
        List<Integer> values = Arrays.asList(1, 2, 3, 4);
        // Without a condition every element passes.
        assertEquals(values, filter.filter(values));

        filter.setCondition(new Condition<Integer>() {
            public boolean accept(Integer obj) {
                return 0 == obj % 2;
            }
        });
        List<Integer> filtered = new ArrayList<Integer>(Arrays.asList(0));
        // The two-argument filter appends accepted elements to the given list, after the 0 already
        // there.
        filter.filter(values, filtered);
        assertEquals(Arrays.asList(0, 2, 4), filtered);
    }

    @Test
    @SuppressWarnings("deprecation")
    public void observerUtilsSkipsNonObservables() {
        Observable observable = new Observable();
        Observer observer = new Observer() {
            public void update(Observable o, Object arg) {
            }
        };
        // Elements that are not Observable, a string here and an integer below, are skipped
        // without error; Observable ignores the second add of the same observer, so the count is
        // 1.
        ObserverUtils.addObserver(Arrays.asList(observable, "not observable"), observer);
        ObserverUtils.addObserver(new Object[] { observable }, observer);
        assertEquals(1, observable.countObservers());
        ObserverUtils.removeObserver(new Object[] { observable, 1 }, observer);
        assertEquals(0, observable.countObservers());
    }
}
