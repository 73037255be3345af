/*
 * Checks ElementPool through a subclass that creates plain Objects and logs every recycled
 * element, so each test can tell by identity which element a position gets and which elements were
 * recycled.
 */
package com.mivorio.dev620520.app643511;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ElementPoolTest {
    /**
     * Recycled elements in the order they arrive, for identity checks.
     */
    private final List<Object> recycled = new ArrayList<Object>();
    /** Four slots a chunk; lists of up to ten positions map each position to its own slot. */
    private final ElementPool<Object> pool = new ElementPool<Object>(4, 10) {
        @Override
        protected Object createElement() {
            return new Object();
        }

        @Override
        protected void recycleElement(Object element) {
            recycled.add(element);
        }

        @Override
        protected Object[] newArray(int size) {
            return new Object[size];
        }
    };

    @Test
    public void aShortListGetsAnElementForEachPosition() {
        // Ten positions fit the limit, so 9 and 1 get different elements and nothing is recycled.
        pool.ensureCapacity(2, 10);
        Object nine = pool.get(9);
        assertSame(nine, pool.get(9));
        assertNotSame(nine, pool.get(1));
        assertEquals(0, recycled.size());
    }

    @Test
    public void aLongListSharesSlotsRecyclingAnElementBeforeAnotherPositionTakesIt() {
        // With 100 positions over the slots, positions 1 and 5 share one element: taking 5
        // recycles it once and then hands the same object back.
        pool.ensureCapacity(2, 100);
        Object one = pool.get(1);
        assertSame(one, pool.get(1));
        assertEquals(0, recycled.size());

        assertSame(one, pool.get(5));
        assertEquals(1, recycled.size());
        assertSame(one, recycled.get(0));
    }

    @Test
    public void growingKeepsTheElementsOfKnownPositionsAndRecyclesTheRest() {
        pool.ensureCapacity(2, 100);
        Object five = pool.get(5);
        // While the list is no longer than the slots, a position takes its slot without being recorded.
        pool.ensureCapacity(4, 3);
        Object zero = pool.get(0);

        // Growing to 100 positions recycles zero, whose position was never recorded, and keeps
        // five for position 5; asking for 5 again recycles nothing more.
        pool.ensureCapacity(5, 100);
        assertEquals(1, recycled.size());
        assertSame(zero, recycled.get(0));
        assertSame(five, pool.get(5));
        assertEquals(1, recycled.size());
    }
}
