/*
 * Base for screens drawn through the scene taken from AppState.reader. Each widget owns layout
 * items, registered with that scene through addChild, and nested widgets kept as values in
 * childMap. Width and height come from the scene's base or current draw size, chosen by
 * useBaseSize, both at construction and on resize. advance runs a queued enter and then a queued
 * exit (-1 means nothing queued), then calls update and counts ticks. resize, relayout and dispose
 * recurse into the nested widgets, while subclasses supply buildChildren, arrange, update and
 * draw.
 */
package app.ui;

import app.reader.AppState;
import app.reader.CheckItem;
import app.reader.CheckableNode;
import app.reader.LayoutItem;
import app.reader.PaintCanvas;
import app.reader.SyncList;
import app.scene.GameScene;
import common.FormParams;


public abstract class BaseWidget {
	/**
	 * When set, every enterState also relayouts; exitState relayouts regardless of this flag.
	 */
	public static boolean relayoutOnEnter;
	/**
	 * Shared by all widgets; picks the base draw size over the current one in the constructor and
	 * in resize.
	 */
	public static boolean useBaseSize;

	public final SyncList children, visibleChildren;
	public final FormParams childMap;
	public final GameScene engine;
	public boolean enabled = true, interactive;
	public boolean disposed;
	public int width, height;
	public int activeIndex, currentScreen, pendingExit, pendingEnter,
			ticks;

	public BaseWidget() {
		engine = AppState.reader;

		children = new SyncList();
		visibleChildren = new SyncList();
		childMap = new FormParams(2);

		if (useBaseSize) {
			width = engine.getBaseDrawWidth();
			height = engine.getBaseDrawHeight();
		} else {
			width = engine.getDrawWidth();
			height = engine.getDrawHeight();
		}
	}

	public final void addChild(LayoutItem n) {
		engine.addItem(n);
		children.add(n);
	}

	public void arrange() {

	}

	public void buildChildren() {

	}

	/**
	 * Walks items from the end so indexes below i stay valid while removing, unregistering each
	 * from the scene. It then disposes every nested widget and empties childMap; a value that is
	 * not a BaseWidget makes the cast throw.
	 */
	public void dispose() {
		LayoutItem n;
		for (int i = children.items.size() - 1; i >= 0; i--) {
			n = (LayoutItem) children.get(i);
			engine.removeItem(n);
			children.remove(n);
		}
		Object key;
		// sub-widgets are stored under Integer keys
		Object[] subScenes = childMap.keys();
		for (int i = subScenes.length - 1; i >= 0; i--) {
			key = subScenes[i];
			((BaseWidget) childMap.map.get(key)).dispose();
		}
		childMap.map.clear();
		disposed = true;
	}

	@Override
	public final void finalize() {
	}

	/**
	 * Clears both pending transitions before building children, so the first advance applies
	 * neither.
	 */
	public final void init() {
		pendingEnter = pendingExit = -1;
		buildChildren();
	}

	public void onDrag(double x, double y) {
		if (interactive) {
			for (int i = children.items.size() - 1; i >= 0; i--) {
				LayoutItem n = (LayoutItem) children.get(i);
			}
		}
	}

	public void onEnter(int callerState) {

	}

	public void onExit(int targetState) {

	}

	public boolean onMouseDown(double x, double y, int button) {
		if (interactive) {
			int i;
			LayoutItem n;
			// Checked items get the press first, then checkable nodes, each scanned from the end
			// of the list; the first one that consumes it ends the search.
			for (i = children.items.size() - 1; i >= 0; i--) {
				n = (LayoutItem) children.get(i);
				if (n instanceof CheckItem
						&& ((CheckItem) n).onTouch(x, y, true))
					return true;
			}
			for (i = children.items.size() - 1; i >= 0; i--) {
				n = (LayoutItem) children.get(i);
				if (n instanceof CheckableNode
						&& ((CheckableNode) n).onTouch(x, y, true))
					return true;
			}
			for (i = children.items.size() - 1; i >= 0; i--) {
				n = (LayoutItem) children.get(i);
			}
		}
		return false;
	}

	public boolean onMouseUp(double x, double y, int button) {
		if (interactive) {
			for (int i = children.items.size() - 1; i >= 0; i--) {
				LayoutItem n = (LayoutItem) children.get(i);
			}
		}
		return false;
	}

	public void resize(int cx, int cy) {
		if (useBaseSize) {
			width = engine.getBaseDrawWidth();
			height = engine.getBaseDrawHeight();
		} else {
			width = engine.getDrawWidth();
			height = engine.getDrawHeight();
		}
		Object key;
		Object[] subScenes = childMap.keys();
		for (int i = subScenes.length - 1; i >= 0; i--) {
			key = subScenes[i];
			((BaseWidget) childMap.map.get(key)).resize(cx, cy);
		}
		relayout();
	}

	/**
	 * When both are queued, enter runs before exit, and each is reset to -1 after it runs. ticks
	 * grows after update, so update sees 0 on the frame of a transition.
	 */
	public final void advance() {
		if (pendingEnter != -1) {
			enterState(pendingEnter);
			pendingEnter = -1;
		}
		if (pendingExit != -1) {
			exitState(pendingExit);
			pendingExit = -1;
		}
		update();
		ticks++;
	}

	/**
	 * lastState is kept in activeIndex, and currentScreen restarts at 0.
	 */
	public final void enterState(int lastState) {
		onEnter(lastState);
		ticks = currentScreen = 0;
		pendingEnter = pendingExit = -1;
		activeIndex = lastState;
		if (relayoutOnEnter)
			relayout();
	}

	/**
	 * Disabling snapshots the children whose enabled flag is set into visibleChildren and
	 * unfocuses them all. Enabling refocuses only the snapshotted ones, then clears the snapshot
	 * and ticks. Calling twice with the same value returns early, so the snapshot survives.
	 */
	public void setEnabled(boolean b) {
		if (enabled == b)
			return;
		LayoutItem n;
		if (b) {
			for (int i = children.items.size() - 1; i >= 0; i--) {
				n = (LayoutItem) children.get(i);
				if (visibleChildren.items.contains(n)) {
					n.setFocused(true);
				}
			}
			visibleChildren.clear();
			ticks = 0;
		} else {
			visibleChildren.clear();
			for (int i = children.items.size() - 1; i >= 0; i--) {
				n = (LayoutItem) children.get(i);
				if (n.enabled)
					visibleChildren.add(n);
				n.setFocused(false);
			}
		}
		enabled = b;
	}

	public final void exitState(int nextState) {
		onExit(nextState);
		ticks = 0;
		currentScreen = nextState;
		pendingExit = -1;
		relayout();
	}

	/**
	 * Arranges this widget before its nested widgets.
	 */
	public void relayout() {
		arrange();
		Object key;
		Object[] subScenes = childMap.keys();
		for (int i = subScenes.length - 1; i >= 0; i--) {
			key = subScenes[i];
			((BaseWidget) childMap.map.get(key)).relayout();
		}
	}

	public void update() {

	}

	public abstract void draw(PaintCanvas canvas);
}
