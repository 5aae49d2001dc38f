/*
 * One class serves as a string table and as several billing and network listeners, picked by kind.
 * owner and target hold the objects each kind acts on. Kind 6 looks up strings through the
 * resources and cache fields, which must be set before getString is called. Kind 7 tracks the
 * connection on a BillingBackHandler and runs a FormParams once setup is done. Kind 12 fills the
 * store's product list, kind 13 applies an acknowledged purchase, and kind 8 passes a reply on to
 * another listener.
 */
package resources;

import I0.AcknowledgeListener;
import I0.BillingStateListener;
import I0.f_2;
import I0.i_2;

import android.content.res.Resources;

import app.params.Defaults;
import app.ranking.TextCallback;
import app.reader.AppState;
import app.reader.BillingBackHandler;
import app.reader.MessageListener;
import app.reader.SyncList;
import app.ui.StoreScreen;
import com.android.billingclient.api.Purchase;
import common.FormParams;
import dialogs.MessageDialog;
import util.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Kinds: 6 the string table of the current language, 7 the billing connection state, 8 the
 * connection-test reply, 12 the store's products, 13 an acknowledged purchase.
 */
public final class AppResources implements MessageListener, Defaults, BillingStateListener,
		AcknowledgeListener {
	public static String packageName;
	public static boolean appSoundEnabled = true;

	public final int kind;
	public Object owner;
	public Object target;
	public Object resources;
	/**
	 * Lookup results by key, keys with no string included, so each key reaches the resources only
	 * once.
	 */
	public HashMap cache;

	public AppResources(final int kind, final boolean z) {
		this.kind = kind;
	}

	public AppResources(final Object owner, final Object target, final int kind) {
		this.kind = kind;
		this.owner = owner;
		this.target = target;
	}

	public AppResources(final Object owner, final Object target, final int kind, final boolean z) {
		this(owner, target, kind);
	}

	/**
	 * The string of key in the current language; '-' in a key is read as '_'. A key with no string
	 * gives the key itself.
	 */
	public final String getString(final String key) {
		String value = (String) cache.get(key);
		if (value == null) {
			final Resources res = (Resources) resources;
			// "score-title" is looked up as score_title, while the cache key keeps the hyphen.
			final int id = res.getIdentifier(key.replace('-', '_'), "string", packageName);
			// getIdentifier returns 0 when no string has that name; the key itself then becomes
			// the text and is cached.
			value = (id == 0) ? key : res.getString(id);
			cache.put(key, value);
		}
		return value;
	}

	public final String getText(final String key) {
		return getString(key);
	}

	/**
	 * Kind 8: a reply line goes to the handler. No reply shows the connection error, and a ranking
	 * request returns to the menu.
	 */
	@Override
	public final void onMessage(final String line) {
		final MessageListener handler = (MessageListener) target;
		if (line != null) {
			// A reply line is passed on unchanged; only null takes the error path.
			handler.onMessage(line);
			return;
		}
		new MessageDialog(null, AppState.fallbackSource.getString("ERROR_CONNECTION"), 3).show();
		if (handler instanceof TextCallback) {
			((TextCallback) handler).owner.pendingEnter = 2;
		}
	}

	/** Kind 7: connected; the store may now query its products. */
	@Override
	public final void onBillingSetupFinished(final f_2 result) {
		// Only when result.a is 0 is the handler marked registered and the FormParams, kind 8,
		// run.
		if (result.a == 0) {
			((BillingBackHandler) owner).registered = true;
			((FormParams) target).invoke();
		}
	}

	/** Kind 7. */
	@Override
	public final void onBillingServiceDisconnected() {
		((BillingBackHandler) owner).registered = false;
	}

	/** Kind 12: the products, kept in the order of the SKU list. */
	@Override
	public final void onProductDetailsResponse(final f_2 result, final List<i_2> list) {
		final StoreScreen screen = (StoreScreen) owner;
		if (result.a == 0 && list != null) {
			final ArrayList skuList = (ArrayList) target;
			final SyncList purchases = new SyncList();
			// The outer loop over SKUs makes the order follow the SKU list, not the reply: SKUs
			// [b, a] with a reply [a, b] give [b, a]. A product matching no SKU is dropped, and a
			// SKU listed twice adds its product twice.
			for (int i = 0; i < skuList.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					final i_2 product = list.get(j);
					if (product.c.equals(skuList.get(i))) {
						purchases.add(product);
					}
				}
			}
			screen.purchases = purchases;
			screen.setScreen(1);
		} else {
			// The text is the connection error string followed by result's code and message, such
			// as "(Error code: 3, error message: ...)".
			screen.message = FontUtil.concat(new StringBuilder().append(AppState.fallbackSource.getString("ERROR_CONNECTION")).append("\n(Error code: ").append(result.a).append(", error message: "), result.b, ")");
			screen.setScreen(4);
		}
	}

	/** Kind 13. */
	@Override
	public final void onAcknowledgePurchaseResponse(final f_2 result) {
		final StoreScreen screen = (StoreScreen) owner;
		if (result.a == 0) {
			// The purchase is applied to the store before the screen changes, so the new screen
			// already sees it.
			StoreScreen.applyPurchases(screen, (Purchase) target);
			screen.setScreen(3);
		} else {
			screen.setScreen(4);
		}
	}
}
