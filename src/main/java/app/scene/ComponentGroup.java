/*
 * Groups overlays under one parent: draw paints the parent, then each non-null child from the last
 * index down, and finalize tears every child down before emptying the list.
 */
package app.scene;

import app.reader.PaintCanvas;
import app.reader.SyncList;

public final class ComponentGroup extends Overlay {
	public SyncList children;

	@Override
	public final boolean isReady() {
		return super.isReady() && this.children.items.size() == 0;
	}

	@Override
	public final void draw(PaintCanvas drawContext) {
		super.draw(drawContext);
		SyncList sl = this.children;
		for (int n = sl.items.size() - 1; n >= 0; n--) {
			Overlay k = (Overlay) sl.get(n);
			if (k != null) {
				k.draw(drawContext);
			}
		}
	}

	@Override
	public final void finalize() {
		SyncList sl = this.children;
		for (int n = sl.items.size() - 1; n >= 0; n--) {
			Overlay k = (Overlay) sl.get(n);
			if (k != null) {
				// Each child is hidden and rewound to minFrames before its own finalize runs.
				k.hidden = true;
				k.frames = k.minFrames;
				k.finalize();
			}
		}
		sl.clear();
	}
}
