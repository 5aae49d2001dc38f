/*
 * List for sharing between threads, backed by Collections.synchronizedList over an ArrayList. get
 * returns null for any failing index instead of throwing, and remove returns the item only when it
 * was present.
 */
package app.reader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SyncList {
	public final List items;

	public SyncList() {
		this.items = Collections.synchronizedList(new ArrayList());
	}

	public final void add(Object item) {
		this.items.add(item);
	}

	public final void clear() {
		this.items.clear();
	}

	public final Object get(int index) {
		try {
			return this.items.get(index);
		} catch (Exception e) {
			return null;
		}
	}

	public final Object getByIndex(int index) {
		return get(index);
	}

	public final Object remove(Object item) {
		return this.items.remove(item) ? item : null;
	}
}
