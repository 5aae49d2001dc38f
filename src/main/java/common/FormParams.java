/*
 * One class serves as several small holders and callbacks, picked by kind when it is built. The
 * constructor creates only the collection its kind uses, so items, map and random stay null for
 * the other kinds. invoke() acts for kinds 5, 7 and 8. onProductDetailsResponse serves kind 4 and
 * reads owner as the BillingBackHandler that started the query.
 */
package common;

import I0.c_2;
import I0.f_2;
import I0.i_2;

import android.app.Activity;

import app.ads.GameScreen;
import app.ads.StageScene;
import app.params.Defaults;
import app.random.RandomSource;
import app.reader.AppState;
import app.reader.BillingBackHandler;
import app.reader.Callback;
import app.reader.CheckableNode;
import app.reader.SyncList;
import app.ui.StoreScreen;
import cache.ImageCache;
import resources.AppResources;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Kinds: 1 a radio group of CheckableNodes (items), 2 a sorted key map (map), 3 holds a random
 * source (random), 4 the one-product listener of a purchase, 5 the hud's click (to title),
 * 7 reset all data, 8 billing connected.
 */
public final class FormParams implements Callback, Defaults {
	public final int kind;
	public final Object owner;
	/**
	 * Set only for kind 1; onSelected walks it.
	 */
	public SyncList items;
	/**
	 * Set only for kind 2; keys(), put and putValue throw NullPointerException on any other kind.
	 */
	public Map map;
	public Object random;

	public FormParams(final int kind) {
		this(null, kind);
	}

	public FormParams(final Object owner, final int kind) {
		this.kind = kind;
		this.owner = owner;
		switch (kind) {
		case 1:
			items = new SyncList();
			break;
		case 2:
			// Sorted, so sub-widgets keyed 0, 1, 2 come back in that order; null values are kept.
			map = new TreeMap();
			break;
		case 3:
			random = new RandomSource();
			break;
		default:
			break;
		}
	}

	public final Object[] keys() {
		return map.keySet().toArray();
	}

	public final void put(final Object key, final Object value) {
		map.put(key, value);
	}

	public final void putValue(final Object key, final Object value) {
		put(key, value);
	}

	/**
	 * Selects node and clears the others. A null node keeps every preset checked.
	 */
	public final void select(final CheckableNode node) {
		if (node != null) {
			onSelected(node);
		}
	}

	public final void onSelected(final CheckableNode node) {
		// Every node in items other than node is unchecked. node is marked checked afterwards even
		// when it is not in items.
		for (int i = items.items.size() - 1; i >= 0; i--) {
			final CheckableNode other = (CheckableNode) items.get(i);
			if (other != node) {
				other.checked = false;
			}
		}
		node.checked = true;
	}

	@Override
	public final void invoke() {
		switch (kind) {
		case 5:
			// The hud goes to the title, as toTitleButton does.
			new ImageCache(2).invoke();
			break;
		case 7: {
			// reset all data; user, password and licence keys are kept by setAllSettingDataString
			AppState.reader.setAllSettingDataString("{}");
			// bestScore is a static on StageScene, so it is cleared separately from the settings
			// string.
			StageScene.bestScore = 0;
			AppState.reader.pendingRestart = true;
			break;
		}
		case 8: {
			// billing connected: query again when the store shows no products yet
			final StoreScreen screen = (StoreScreen) owner;
			// The query runs only when no products are loaded yet, the SKUs are known and the
			// title scene's activeIndex is 9. Otherwise a connection does nothing more.
			if (screen.purchases == null && screen.skus != null && ((GameScreen) AppState.reader).titleScene.activeIndex == 9) {
				// The SKU array is copied into a list because queryProducts takes a list. The same
				// list goes to the kind 12 AppResources listener, which uses it to order the
				// results.
				final ArrayList skuList = new ArrayList();
				for (int i = 0; i < screen.skus.length; i++) {
					skuList.add(screen.skus[i]);
				}
				screen.billingClient.queryProducts(new AppResources(screen, skuList, 12, false), skuList);
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Kind 4: the product of one SKU. Found, the purchase flow starts; otherwise the store gets the
	 * error, so its purchasing state clears.
	 */
	@Override
	public final void onProductDetailsResponse(final f_2 result, final List<i_2> list) {
		final BillingBackHandler handler = (BillingBackHandler) owner;
		// Only the first product in the list is purchased.
		if (result.a == 0 && list != null && list.size() != 0) {
			((c_2) handler.list).launchPurchase((Activity) handler.stack, list.get(0));
		} else {
			((GameScreen) AppState.reader).titleScene.storeScreen.onPurchasesUpdated(result, null);
		}
	}
}
