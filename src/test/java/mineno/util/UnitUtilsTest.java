/*
 * Checks UnitUtils' readable durations and byte sizes, MathUtils' varargs minimum and maximum, and
 * the clamping done by RangeNumber.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class UnitUtilsTest {

    @Test
    public void convertTimeAndBytes() {
        // 3723004 ms is 1 hr 2 m 3 s 4 ms. By default only the largest unit shows. With false,
        // every unit from the largest down shows, zeros included, so 3600004 gives "1hr 0m 0sec
        // 4ms".
        assertEquals("1hr", UnitUtils.convertTime(3723004));
        assertEquals("1hr 2m 3sec 4ms", UnitUtils.convertTime(3723004, false));
        assertEquals("1hr 0m 0sec 4ms", UnitUtils.convertTime(3600004, false));
        // 1999 ms is cut down to 1sec, not rounded.
        assertEquals("1sec", UnitUtils.convertTime(1999));
        assertEquals("2day", UnitUtils.convertTime(2L * 24 * 3600 * 1000 + 5));
        // Zero gives an empty string. A negative value keeps its sign.
        assertEquals("", UnitUtils.convertTime(0));
        assertEquals("-5ms", UnitUtils.convertTime(-5));
        // 1500000 is 1 MB, 500 KB and 0 bytes, with a factor of 1000 between units.
        assertEquals("1MB", UnitUtils.convertBytes(1500000));
        assertEquals("1MB 500KB 0bytes", UnitUtils.convertBytes(1500000, false));
    }

    @Test
    public void minAndMax() {
        assertEquals(9, MathUtils.maxInt(3, 9, 2));
        assertEquals(2, MathUtils.minInt(3, 9, 2));
        assertEquals(9L, MathUtils.maxLong(3, 9));
        assertEquals(-1L, MathUtils.minLong(-1, 9));
        assertEquals(2.5f, MathUtils.maxFloat(1f, 2.5f), 0f);
        assertEquals(1f, MathUtils.minFloat(1f, 2.5f), 0f);
        assertEquals(2.5, MathUtils.maxDouble(1, 2.5), 0);
        assertEquals(1, MathUtils.minDouble(1, 2.5), 0);
        try {
            // At least one argument is required.
            MathUtils.maxInt();
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rangeNumberClamps() {
        RangeNumber<Integer> range = new RangeNumber<Integer>(0, 10);
        // Values outside 0..10 are set to the nearest bound. The constructor rejects a minimum
        // above the maximum.
        range.setValue(15);
        assertEquals(Integer.valueOf(10), range.getValue());
        range.setValue(-3);
        assertEquals(Integer.valueOf(0), range.getValue());
        range.setValue(5);
        assertEquals("5", range.toString());
        try {
            new RangeNumber<Integer>(10, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
