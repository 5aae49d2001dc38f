/*
 * Loads bitmaps from resources into static caches and cuts sprite sheets into grids of cells. Its
 * instances also serve as callbacks, picked by kind. For kinds 2 and 3, invoke() records a pending
 * action on the GameScreen held by AppState.reader and posts this object to the UI thread. There
 * run() either shows the interstitial ad or applies the action at once. onQueryPurchasesResponse
 * passes purchases to the store screen, and the static resources, bitmaps and bitmapSets fields
 * must be set before any load call.
 */
package cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.ads.GameScreen;
import app.reader.AppState;
import app.reader.Callback;
import app.reader.SkmImage;
import app.ui.StoreScreen;
import com.android.billingclient.api.Purchase;
import jp.ne.valrevex.android.game.trampoline.MainActivity;
import resources.AppResources;
import text.ResourceManager;

import I0.PurchasesResponseListener;
import I0.f_2;

import java.util.HashMap;
import java.util.List;

/**
 * The bitmap cache (the instance made with a boolean), and listeners by kind: 2 to title, 3 retry,
 * 5 owned purchases.
 */
public final class ImageCache implements Callback, Runnable, PurchasesResponseListener {
	public static ImageCache instance;
	public static Resources resources;
	/**
	 * Keyed by the resource id as decimal text; holds only bitmaps that were loaded with cache
	 * set.
	 */
	public static HashMap<String, Bitmap> bitmaps;
	/**
	 * Keyed by file name without its extension; each entry is the grid cut from one sheet, so a
	 * sheet is cut only once.
	 */
	public static HashMap<String, Bitmap[][]> bitmapSets;

	public final int kind;

	public ImageCache(final boolean z) {
		this.kind = 0;
	}

	public ImageCache(final int kind) {
		this.kind = kind;
	}

	public static ImageCache getInstance() {
		return instance;
	}

	/**
	 * Decodes at the resource's own size (no density scaling). With cache, the bitmap is kept and
	 * given again for the same id.
	 */
	public static Bitmap loadBitmap(final int id, final boolean cache) {
		final String key = ResourceManager.join(id, "");
		// A bitmap cached by an earlier call is returned even when cache is false on this call.
		Bitmap bitmap = bitmaps.get(key);
		if (bitmap == null) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			bitmap = BitmapFactory.decodeResource(resources, id, options);
			if (cache) {
				bitmaps.put(key, bitmap);
			}
		}
		return bitmap;
	}

	/**
	 * Cuts the raw image named file (extension dropped) into cells of cellWidth x cellHeight,
	 * [row][column] from the top left.
	 */
	public static SkmImage[][] loadSprites(String file, final int cellWidth, final int cellHeight) {
		if (file.contains(".")) {
			file = file.substring(0, file.lastIndexOf("."));
		}
		Bitmap[][] cells = bitmapSets.get(file);
		if (cells == null) {
			// The whole sheet is loaded with cache false, so only the cut cells are kept, in
			// bitmapSets.
			final Bitmap sheet = loadBitmap(resources.getIdentifier(file, "raw", AppResources.packageName), false);
			// Integer division drops any partial cell at the right or bottom edge: a 100x70 sheet
			// with 32x32 cells gives 2 rows of 3 columns. A zero cell size throws
			// ArithmeticException.
			cells = new Bitmap[sheet.getHeight() / cellHeight][sheet.getWidth() / cellWidth];
			for (int row = 0; row < cells.length; row++) {
				for (int col = 0; col < cells[row].length; col++) {
					cells[row][col] = Bitmap.createBitmap(sheet, col * cellWidth, row * cellHeight, cellWidth, cellHeight);
				}
			}
			bitmapSets.put(file, cells);
		}
		// New SkmImage wrappers are made on every call, while the cell bitmaps under them are
		// shared; each is named file_row_col, such as "ball_1_2".
		final SkmImage[][] images = new SkmImage[cells.length][];
		for (int row = 0; row < cells.length; row++) {
			images[row] = new SkmImage[cells[row].length];
			for (int col = 0; col < cells[row].length; col++) {
				images[row][col] = new SkmImage(file + "_" + row + "_" + col, cells[row][col]);
			}
		}
		return images;
	}

	/**
	 * Kinds 3 (retry) and 2 (to title): the action waits for the interstitial ad when one is
	 * loaded, and is applied at once otherwise.
	 */
	@Override
	public final void invoke() {
		switch (kind) {
		case 2:
		case 3: {
			final GameScreen screen = (GameScreen) AppState.reader;
			// pendingAction is set before the post, so whichever path run() takes finds it already
			// in place.
			screen.pendingAction = (kind == 3) ? 1 : 2;
			// run() works with the activity's ad, so it is posted to the UI thread rather than run
			// on the calling thread.
			screen.activity.runOnUiThread(this);
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void run() {
		final GameScreen screen = (GameScreen) AppState.reader;
		final MainActivity activity = (MainActivity) screen.activity;
		// With no ad loaded, the action is applied at once on the UI thread.
		if (activity.interstitialAd != null) {
			// GameScreen.onAdFinished applies the action once the ad is closed.
			screen.adShown = true;
			activity.interstitialAd.show(activity);
		} else {
			screen.applyPendingAction();
		}
	}

	/** Kind 5: owned purchases from a purchases query go to the store. */
	@Override
	public final void onQueryPurchasesResponse(final f_2 result, final List<Purchase> list) {
		// Nothing happens unless result.a is 0 and a list came back.
		if (result.a == 0 && list != null) {
			final StoreScreen store = ((GameScreen) AppState.reader).titleScene.storeScreen;
			for (int i = 0; i < list.size(); i++) {
				final Purchase purchase = list.get(i);
				// A missing purchaseState reads as 1, so such a purchase is applied; only
				// purchases whose state is 4 are skipped.
				if (purchase.c.optInt("purchaseState", 1) != 4) {
					StoreScreen.applyPurchases(store, purchase);
				}
			}
		}
	}
}
