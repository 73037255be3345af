/*
 * Keeps reusable elements for list positions in one of two modes chosen by ensureCapacity.
 * Elements are made through createElement and passed back through recycleElement. When the list
 * size is at most maxDirectSize, elements has one slot per position and positions stays null.
 * Otherwise a smaller array is indexed by position modulo its length, and positions records which
 * list position each slot holds, or -1 for none. get relies on the list size stored by the last
 * ensureCapacity call.
 */
package com.mivorio.dev620520.app643511;

import java.util.Arrays;

public abstract class ElementPool<E> {

    protected abstract E createElement();

    protected abstract void recycleElement(E element);

    protected abstract E[] newArray(int size);

    private int chunkSize;
    private int maxDirectSize;

    private E[] elements;
    /**
     * Per slot, the list position whose element it holds, or -1 when it holds none; null in direct
     * mode.
     */
    private int[] positions;
    /**
     * List size from the last ensureCapacity call; get compares it with the array length to choose
     * direct or modulo indexing.
     */
    private int size;

    protected ElementPool(int chunkSize, int maxDirectSize) {
        this.chunkSize = chunkSize;
        this.maxDirectSize = maxDirectSize;
    }

    public final void ensureCapacity(int viewHolderCount, int listSize) {
        // increase elements size if needed and redistribute elements
        if (elements != null && viewHolderCount > elements.length) {

            // Rounds up to the next whole chunk above the count: chunk 10 and count 23 give 10 *
            // (2 + 1) = 30 slots.
            final int newElementsSize = chunkSize * ((viewHolderCount / chunkSize) + 1);

            // direct map mode off
            if (positions != null) {

                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                final E[] newElements = newArray(newElementsSize);
                final int[] newPositions = new int[newElementsSize];
                Arrays.fill(newPositions, -1);

                for (int p = 0; p < positions.length; p++) {
                    final int oldPosition = positions[p];
                    if (oldPosition != -1) {
                        // Each kept element moves to the slot its position maps to in the larger
                        // array, for example position 47 goes to 47 % 30 = 17.
                        final int newP = oldPosition % newElementsSize;
                        newElements[newP] = elements[p];
                        newPositions[newP] = oldPosition;
                    } else {
                        final E element = elements[p];
                        // recycle all that could not be kept (no known position)
                        if (element != null) {
                            // Elements in slots with no recorded position are not carried into the
                            // new array, so they are recycled here.
                            recycleElement(element);
                        }
                    }
                }
                elements = newElements;
                positions = newPositions;
            }
            // direct map mode
            else if (elements != null) {
                final E[] newElements = newArray(newElementsSize);
                // Direct mode keeps indices unchanged, so a plain copy into the larger array
                // leaves every element in place.
                System.arraycopy(elements, 0, newElements, 0, elements.length);
                elements = newElements;
            }
        }

        if (elements == null) {
            // direct map mode
            if (listSize <= maxDirectSize) {
                elements = newArray(listSize);
                positions = null;
            }
            // direct map mode off
            else {
                // The modulo array never starts below one chunk: 4 view holders with chunk 10 give
                // 10 slots.
                final int size = Math.max(viewHolderCount, chunkSize);
                elements = newArray(size);
                positions = new int[size];
                Arrays.fill(positions, -1);
            }
        }

        this.size = listSize;
    }

    public final E get(int position) {
        // Passing the current length means ensureCapacity never grows the array here; it only
        // creates it on first use.
        int viewHolderCount = elements != null ? elements.length : chunkSize;
        ensureCapacity(viewHolderCount, this.size);

        if (elements != null) {
            if (elements.length >= size) {
                if (elements[position] == null) {
                    elements[position] = createElement();
                }
                return elements[position];
            }

            // With 30 slots, positions 17 and 47 share slot 17.
            final int p = position % elements.length;
            if (elements[p] == null) {
                elements[p] = createElement();
            } else {
                // A slot last used for another position is recycled before it is returned for the
                // new one. When no positions are tracked, any filled slot is recycled.
                if (positions == null || positions[p] != position) {
                    recycleElement(elements[p]);
                }
            }
            if (positions != null) {
                positions[p] = position;
            }
            return elements[p];
        }

        return null;
    }
}
