/*
 * Tests the two toArray functions of CollectionToArrayKt against collections whose reported size
 * is right, too small or too large. sized() builds such collections, so the result must follow the
 * iterator rather than size(). The overload that takes a target array must fill it in place when
 * it is big enough, with null after the last element, and otherwise return a new array of the same
 * component type.
 */
package compat.collections.arrays;

import static compat.collections.arrays.CollectionToArrayKt.toArray;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Test;

public class CollectionToArrayTest {

    /** A collection whose size disagrees with what its iterator yields. */
    private static Collection<Object> sized(int size, Object... items) {
        return new AbstractCollection<Object>() {
            public Iterator<Object> iterator() {
                // Iteration always yields every item, whatever size() reports.
                return Arrays.asList(items).iterator();
            }

            public int size() {
                return size;
            }
        };
    }

    @Test
    public void toArrayReturnsTheElementsSizedGrownOrShrunk() {
        assertArrayEquals(new Object[] {1, 2, 3}, toArray(Arrays.asList(1, 2, 3)));
        assertEquals(0, toArray(Collections.emptyList()).length);
        Object[] many = new Object[25];
        Arrays.setAll(many, i -> i);
        // size() claims 2 but 25 items come out, so the array must grow to hold all of them.
        assertArrayEquals(many, toArray(sized(2, many)));
        // size() claims 5 but only 2 items come out, so the result is cut down to length 2.
        assertArrayEquals(new Object[] {"a", "b"}, toArray(sized(5, "a", "b")));
    }

    @Test
    public void toArrayIntoAnArrayFillsItMarksTheEndOrMakesOneOfItsType() {
        String[] roomy = {"x", "x", "x", "x"};
        assertSame(roomy, toArray(Arrays.asList("a", "b"), roomy));
        // Two elements go into a four-slot array: slot 2 becomes null to mark the end and slot 3
        // keeps its x.
        assertArrayEquals(new String[] {"a", "b", null, "x"}, roomy);

        Object[] made = toArray(Arrays.asList("a", "b", "c"), new String[1]);
        // A target that is too small is replaced by a new array that is still String[], not
        // Object[].
        assertEquals(String[].class, made.getClass());
        assertArrayEquals(new String[] {"a", "b", "c"}, made);
        // size() claims 1 but four items come out, and the result still holds all four.
        assertArrayEquals(new Object[] {"a", "b", "c", "d"}, toArray(sized(1, "a", "b", "c", "d"), new String[0]));

        String[] cleared = {"x", "x"};
        assertSame(cleared, toArray(Collections.emptyList(), cleared));
        // For an empty collection the same array comes back with null in slot 0.
        assertNull(cleared[0]);
    }
}
