// Stand-in for Play Billing's internal immutable list (not served here).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;

public final class ImmutableItemList<E> extends AbstractList<E> {
    private final Object[] items;
    private final int size;

    /** The first size items of the array (copied). */
    public ImmutableItemList(Object[] items, int size) {
        this.items = Arrays.copyOf(items, size);
        this.size = size;
    }

    public static <E> ImmutableItemList<E> empty() {
        return new ImmutableItemList<>(new Object[0], 0);
    }

    public static <E> ImmutableItemList<E> copyOf(Collection<? extends E> items) {
        Object[] array = items.toArray();
        return new ImmutableItemList<>(array, array.length);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return (E) items[index];
    }

    @Override
    public int size() {
        return size;
    }
}
