// Stand-in for AndroidX's internal array deque (not available here): a list whose element count is
// the field size; nothing is ever added, so it stays empty.
package util;

import java.util.AbstractList;

public final class TaskStack extends AbstractList<Object> {
    public int size;

    @Override
    public Object get(int index) {
        // Throws even for indexes below size, unlike a real deque.
        throw new IndexOutOfBoundsException("index " + index + ", size " + this.size);
    }

    @Override
    public int size() {
        return this.size;
    }
}
