// Stand-in for Play Billing's internal code (not available here): an unmodifiable list.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public final class zzco<E> extends AbstractList<E> {
    private final Object[] items;

    private zzco(Object[] items) {
        this.items = items;
    }

    /** A copy of the collection. */
    public static <E> zzco<E> zzk(Collection<? extends E> collection) {
        return new zzco<>(collection.toArray());
    }

    /** The empty list. */
    public static <E> zzco<E> zzl() {
        return new zzco<>(new Object[0]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) this.items[index];
    }

    @Override
    public int size() {
        return this.items.length;
    }
}
