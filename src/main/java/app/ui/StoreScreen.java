/*
 * Store screen that connects to Google Play Billing, lists products as scrollable rows with icon
 * buy buttons, and reports purchase results as full-screen messages. setEnabled starts the
 * connection and the product query. Once purchases is filled, update builds one ActivityHolder row
 * per product and arrange sizes the view. draw and the touch handlers share scrollOffset, which
 * every row copies into its scroll position. Screen numbers choose what is drawn and handled: 0
 * connecting, 1 the list, 2 the list dimmed, 3 to 5 a message, 6 information; setScreen only
 * records the target, and onExit sets visibility for a given screen.
 */
package app.ui;

import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BillingBackHandler;
import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.GameSurfaceView;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.SkmImage;
import app.reader.SyncList;
import app.reader.TextItem;

import I0.a_2;
import I0.b_2;
import I0.c_2;
import I0.f_2;
import I0.i_2;
import I0.PurchasesUpdatedListener;
import I0.x_2;

import app.scene.RoundRectButton;

import resources.AppResources;
import tasks.TypedArrayWrapper;
import common.FormParams;

import support.ImageCache;
import util.FontUtil;
import logging.Log2;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class StoreScreen extends BaseWidget implements PurchasesUpdatedListener {
	public boolean[] itemFlags;
	public boolean purchasing;
	public double lastTouchY;
	public TextItem restoreButton;
	/**
	 * Vertical scroll of the list in pixels, kept between 0 and maxScroll by onDrag and reset to 0
	 * by setEnabled.
	 */
	public int scrollOffset;
	public BillingBackHandler billingClient;
	public boolean dragging;
	public boolean scrollbarDragged;
	/**
	 * Product ids to query; index i also selects the icon and extra button of row i.
	 */
	public String[] skus;
	public boolean compact;
	public RoundRectButton infoButton;
	public RoundRectButton backButton;
	public SyncList items;
	/**
	 * Product details in list order, null until a query result arrives; setEnabled nulls it and
	 * update builds rows only from a non-null list.
	 */
	public SyncList purchases;
	/**
	 * Bullet texts shown on the information screen.
	 */
	public SyncList errors;
	/**
	 * Optional, indexed like purchases; a true entry makes applyPurchases thank the user instead
	 * of recording the purchase.
	 */
	public boolean[] ownedFlags;
	public int[] iconIds;
	public int buttonSize;
	public int listTop;
	public int viewHeight;
	public int contentHeight;
	/**
	 * contentHeight minus viewHeight plus 12, so it is negative when all rows fit, which hides the
	 * scrollbar.
	 */
	public int maxScroll;
	public String clickSound;
	/**
	 * Optional per-row extra buttons, indexed like purchases; a non-null entry makes its row 60
	 * pixels taller.
	 */
	public TextItem[] buyButtons;
	/**
	 * Holds the matched product id and is what engine.setPurchase receives.
	 */
	public String purchaseToken;
	public String title;
	public String message;

	/**
	 * Matches every product id in the purchase against the loaded product details and sets the
	 * message for each match; the break only leaves the inner loop, so every detail entry is still
	 * checked. The title is cut before its first parenthesis, whereas update cuts at the last one.
	 */
	public static void applyPurchases(final StoreScreen billingScreen, final Purchase purchase2) {
		final SyncList purchases = billingScreen.purchases;
		ArrayList<String> products;
		for (int i = purchases.items.size() - 1; i >= 0; --i) {
			final i_2 purchase3 = (i_2) purchases.get(i);
			products = (ArrayList<String>) purchase2.a();
			for (int j = 0; j < products.size(); ++j) {
				final String sku = products.get(j);
				if (purchase3.c.equals(sku)) {
					final String shortTitle = purchase3.e;
					final int pos = shortTitle.indexOf("(");
					String shortTitle2;
					if (pos == -1) {
						shortTitle2 = shortTitle;
					} else {
						shortTitle2 = shortTitle.substring(0, pos - 1);
					}
					billingScreen.purchaseToken = sku;
					// ownedFlags uses the same index as purchases; a set flag shows only thanks
					// and skips engine.setPurchase.
					if (billingScreen.ownedFlags != null && billingScreen.ownedFlags[i]) {
						billingScreen.message = AppState.fallbackSource.getString("thank_you");
					} else {
						billingScreen.message = AppState.fallbackSource.getString("iap_bought").replace("$s", "\"" + shortTitle2 + "\"");
						billingScreen.engine.setPurchase(billingScreen.purchaseToken);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onDrag(final double v, final double y) {
		if (this.dragging && this.items.items.size() != 0) {
			final double n = this.lastTouchY - y;
			this.lastTouchY = y;
			double n2;
			if (this.scrollbarDragged) {
				n2 = this.maxScroll * (y - this.listTop) / this.viewHeight;
			} else {
				n2 = this.scrollOffset + n;
			}
			this.scrollOffset = (int) n2;
			// A list shorter than the view has a negative maxScroll, so the top limit comes last.
			if (this.maxScroll < this.scrollOffset) {
				this.scrollOffset = this.maxScroll;
			}
			if (this.scrollOffset < 0) {
				this.scrollOffset = 0;
			}
			// Every row gets the same offset; draw and the hit tests subtract or add it to map
			// between screen and content coordinates.
			for (int i = this.items.items.size() - 1; i >= 0; --i) {
				final ActivityHolder holder = (ActivityHolder) this.items.get(i);
				holder.scrollX = 0;
				holder.scrollY = this.scrollOffset;
			}
		}
	}

	@Override
	public boolean onMouseDown(final double n, final double n2, final int n3) {
		if (this.purchasing) {
			return true;
		}
		if (this.currentScreen == 3 || this.currentScreen == 5 || this.currentScreen == 4) {
			// Sets ticks one below the 400 that update waits for before returning to the list, so
			// the message closes almost at once.
			this.ticks = 399;
			return true;
		}
		if (this.backButton.onTouch(n, n2, true)) {
			this.setScreen(1);
			AppState.reader.playSound(this.clickSound);
			return true;
		}
		if (this.infoButton.onTouch(n, n2, true)) {
			this.setScreen(6);
			AppState.reader.playSound(this.clickSound);
			return true;
		}
		for (int i = this.items.items.size() - 1; i >= 0; --i) {
			ActivityHolder activity = (ActivityHolder) this.items.get(i);
			// Touch coordinates are shifted by the row's scroll so they match the icon's content
			// position.
			if (activity.iconButton.onTouch(activity.scrollX + n, activity.scrollY + n2, true)) {
				final String sku = this.skus[i];
				// Blocks all touches until onExit clears the flag, so a second purchase cannot
				// start while one is pending.
				this.purchasing = true;
				this.lastTouchY = n2;
				BillingBackHandler skuDetails = this.billingClient;
				FormParams backCallback = new FormParams(skuDetails, 4);
				skuDetails.managerAdapter = null;
				AppState.reader.post(new TypedArrayWrapper(skuDetails, sku, backCallback));
				return true;
			}
			if (activity.extraButton != null && activity.extraButton.onTouch(activity.scrollX + n, activity.scrollY + n2, true)) {
				activity.extraButton.onClick();
				return  true;
			}
		}
		for (int i = this.items.items.size() - 1; i >= 0; --i) {
			final ActivityHolder activity2 = (ActivityHolder) this.items.get(i);
			final double n4 = activity2.scrollX + n;
			final double n5 = activity2.scrollY + n2;
			// A drag only starts inside a row's box, tested in content coordinates.
			if (activity2.left <= n4 && n4 <= activity2.left + activity2.width && activity2.top <= n5 && n5 <= activity2.top + activity2.height) {
				this.dragging = true;
				this.lastTouchY = n2;
				// a touch on the right-hand strip drags the scrollbar
				this.scrollbarDragged = (this.width - this.buttonSize < n);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onMouseUp(final double n, final double n2, final int n3) {
		super.onMouseUp(n, n2, n3);
		this.scrollbarDragged = false;
		this.dragging = false;
		for (int i = this.items.items.size() - 1; i >= 0; --i) {
			final ActivityHolder activity = (ActivityHolder) this.items.get(i);
			activity.iconButton.setPressed(false);
			if (activity.extraButton != null) {
				activity.extraButton.setPressed(false);
			}
		}
		return false;
	}

	/**
	 * Purchase callback from the billing client, ignored until the client is registered. A zero
	 * code with a list acknowledges each new purchase, code 1 returns to the list, code 7 shows
	 * the already-bought message, and anything else is logged and shown as a connection error with
	 * its code and text.
	 */
	public void onPurchasesUpdated(final f_2 billingResponse, final List list) {
		if (!this.billingClient.registered) {
			return;
		}
		if (billingResponse.a == 0 && list != null) {
			for (final Purchase purchase : (List<Purchase>) ((list instanceof List) ? list : null)) {
				// Purchases whose purchaseState is 4 are left alone; a missing state counts as 1
				// and proceeds.
				if (purchase.c.optInt("purchaseState", 1) != 4) {
					final JSONObject purchase2 = purchase.c;
					// A missing acknowledged field counts as true, so only purchases explicitly
					// marked unacknowledged are acknowledged.
					if (!purchase2.optBoolean("acknowledged", true)) {
						// The token is read from token, falling back to purchaseToken.
						final String optString = purchase2.optString("token", purchase2.optString("purchaseToken"));
						if (optString == null) {
							throw new IllegalArgumentException("Purchase token must be set");
						}
						// Acknowledgement goes through the c_2 client; its result goes to an
						// AppResources task that carries this screen and the purchase.
						a_2 params = new a_2(0);
						params.l = optString;
						((c_2) this.billingClient.list).a(params, new AppResources(this, purchase, 13, false));
					}
				}
			}
		} else if (billingResponse.a == 1) {
			this.setScreen(1);
		} else if (billingResponse.a == 7) {
			this.message = AppState.fallbackSource.getString("iap_already_bought");
			this.setScreen(5);
		} else {
			Log2.error("onPurchasesUpdated: " + billingResponse.a + ": " + billingResponse.b);
			this.message = FontUtil.concat(new StringBuilder().append(AppState.fallbackSource.getString("ERROR_CONNECTION")).append("\n(Error code: ").append(billingResponse.a).append(", error message: "), billingResponse.b, ")");
			this.setScreen(4);
		}
	}

	@Override
	public void buildChildren() {
		this.width = this.engine.getBaseDrawWidth();
		this.height = this.engine.getBaseDrawHeight();
		this.listTop = 80;
		this.buttonSize = 60;
		this.items = new SyncList();
		AppResources fallbackSource = AppState.fallbackSource;
		this.errors = new SyncList();
		this.errors.add(fallbackSource.getText("error_iap"));
		this.errors.add(fallbackSource.getText("iap_restore_exp"));
		this.addChild(this.infoButton = new RoundRectButton(fallbackSource.getString("information"), this.restoreButton.textStyle));
		this.addChild(this.backButton = new RoundRectButton(fallbackSource.getString("back"), this.restoreButton.textStyle));
		// AppState.settings keeps the billing client across screen instances; only the first build
		// constructs one.
		if ((this.billingClient = AppState.settings) == null) {
			FormParams billingClientStateListener2 = new FormParams(this, 8);

			Activity activity = this.engine.getActivity();
			BillingBackHandler billingClient = new BillingBackHandler();
			billingClient.stack = activity;
			// prepare billing client
			b_2 billingClient1 = new b_2(activity);
			billingClient1.c = this;
			billingClient1.b = new ImageCache(6);

			if (activity == null) {
				throw new IllegalArgumentException("Please provide a valid Context.");
			}
			if ((StoreScreen) billingClient1.c == null) {
				throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
			}
		
			if ((ImageCache) billingClient1.b == null) {
				throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
			}

			c_2 billingClientImpl;
			ImageCache purchasesUpdatedListener = (ImageCache) billingClient1.b;
			
			if ((StoreScreen) billingClient1.c != null) {
				StoreScreen purchasesUpdatedListener2 = (StoreScreen) billingClient1.c;
				// billingClient1.a() picks the x_2 or c_2 implementation; both get the cache, the
				// activity and this screen as listener.
				if (billingClient1.a()) {
					billingClientImpl = new x_2(purchasesUpdatedListener, activity, purchasesUpdatedListener2);
				} else {
					billingClientImpl = new c_2(purchasesUpdatedListener, activity, purchasesUpdatedListener2);
				}
			} else {
				if (billingClient1.a()) {
					billingClientImpl = new x_2(purchasesUpdatedListener, activity);
				} else {
					billingClientImpl = new c_2(purchasesUpdatedListener, activity);
				}
			}

			billingClient.list = billingClientImpl;

			billingClient.dispatcher = new AppResources(billingClient, billingClientStateListener2, 7, false);

			this.billingClient = billingClient;
			// Stored in AppState.settings so later builds take the rebinding branch below.
			AppState.settings = billingClient;
			
			billingClientImpl.f(billingClient.dispatcher);
		} else {
			// The client outlives this screen, rebuilt at each return to the title: results go to this one.
			((c_2) this.billingClient.list).listener = this;
			this.billingClient.stack = this.engine.getActivity();
			((AppResources) this.billingClient.dispatcher).target = new FormParams(this, 8);
		}
	}

	@Override
	public void draw(final PaintCanvas graphics) {
		AppResources langPack = AppState.fallbackSource;
		graphics.applyFillColor(ColorValue.BLACK);
		graphics.drawRect(0, 0, this.width + 1, this.height + 1);
		final Typeface serif = Typeface.SERIF;
		Paint paint = graphics.paint;
		paint.setTextSize(28.0f);
		paint.setTypeface(Typeface.create(serif, Typeface.BOLD));
		graphics.applyFillColor(new ColorValue(200, 200, 200));
		if (this.currentScreen == 0) {
			graphics.drawCenteredText(langPack.getString("connecting"), this.width / 2, this.height / 2);
		} else if (this.currentScreen == 3 || this.currentScreen == 4 || this.currentScreen == 5) {
			LabelStyle ts = new LabelStyle(1, 20);
			ts.style.applyTo(graphics.paint);
			// Each newline-separated paragraph is wrapped to the width minus 60, and every wrapped
			// line goes 32 pixels below the previous one, starting at the vertical center.
			final String[] split2 = this.message.split("\n");
			int n4 = 0;
			for (int i = 0; i < split2.length; ++i) {
				SyncList wrapText = AppUtil.wrapText(split2[i], this.width - 60, ts);
				for (int j = 0; j < wrapText.items.size(); ++j) {
					graphics.drawCenteredText((String) wrapText.get(j), this.width / 2, this.height / 2 + 32 * n4++);
				}
			}
		} else if (this.currentScreen == 6) {
			graphics.drawCenteredText(langPack.getString("information"), this.width / 2, 40);
			LabelStyle ts = new LabelStyle(18);
			ts.style.applyTo(graphics.paint);
			SyncList textLines;
			int n5;
			// The margin is 40 pixels in compact layout and 60 otherwise; text wraps to the width
			// minus both margins.
			final int n6 = this.compact ? 40 : 60;
			n5 = n6 + n6;
			for (int size = this.errors.items.size(), i = 0, drawIndex = 0; i < size; ++i) {
				textLines = AppUtil.wrapText((String) this.errors.get(i), this.width - n5, ts);
				for (int j = 0; j < textLines.items.size(); ++j) {
					// Continuation lines are indented two spaces to align under the dash. Each
					// line advances 28 pixels and each new bullet adds 18 more, so bullet i's
					// first line sits at 120 + 28 * lines so far + 18 * i.
					graphics.drawText(((j == 0) ? "- " : "  ") + (String) textLines.get(j), n6, drawIndex * 28 + (120 + i * 18));
					++drawIndex;
				}
			}
		} else {
			if (this.title != null) {
				graphics.drawCenteredText(this.title, this.width / 2, 40);
			}
			graphics.canvas.save();
			// Clips to the list viewport, from two pixels above listTop to four below its bottom,
			// so scrolled rows do not draw over the title or buttons.
			graphics.canvas.clipRect(0, this.listTop - 2, this.width, this.viewHeight + 4 + (this.listTop - 2));
			for (int i = this.items.items.size() - 1; i >= 0; --i) {
				final ActivityHolder activity = (ActivityHolder) this.items.get(i);
				if (activity.visible) {
					graphics.pushMatrix();
					// Together with the translate below, the net shift is minus the scroll. The
					// row's box is clipped at its on-screen place, while its buttons, positioned
					// in absolute content coordinates, are drawn offset by the scroll.
					graphics.translate(activity.left - activity.scrollX, activity.top - activity.scrollY);
					graphics.canvas.save();
					graphics.canvas.clipRect(0, 0, activity.width + 1, activity.height + 1);
					graphics.translate(-activity.left, -activity.top);
					activity.iconButton.draw(graphics);
					if (activity.extraButton != null) {
						activity.extraButton.draw(graphics);
					}
					graphics.applyFillColor(ColorValue.WHITE);
					graphics.applyEffect(activity.titleStyle);
					// The title sits 70 right of the icon center and 5 below it. Description lines
					// start 29 below the center, 14 apart and 20 further right, and the price is
					// 20 above the center.
					final int n7 = activity.iconButton.centerX + 70;
					final int n8 = 5 + activity.iconButton.centerY;
					graphics.drawText(activity.title, n7, n8);
					graphics.applyEffect(activity.textStyle);
					final int n10 = activity.iconButton.centerY + 29;
					int j = activity.lines.items.size() - 1;
					while (true) {
						final int n11 = n7 + 20;
						if (j < 0) {
							break;
						}
						graphics.drawText((String) activity.lines.get(j), n11, n10 + 14 * j);
						--j;
					}
					if (activity.extraButton != null) {
						// The extra button's text is moved below the last description line during
						// drawing.
						activity.extraButton.updateTextPosition(n10 + 14 * activity.lines.items.size());
					}
					graphics.drawText(activity.price, n7, activity.iconButton.centerY - 20);
					graphics.translate(activity.left, activity.top);
					graphics.canvas.restore();
					graphics.popMatrix();
				}
			}
			graphics.canvas.restore();
			// The scrollbar only appears when the content is taller than the view.
			if (this.maxScroll > 0) {
				graphics.applyFillColor(ColorValue.DARK_GRAY);
				graphics.drawRect(this.width - this.buttonSize, this.listTop, this.buttonSize, this.viewHeight);
				graphics.applyFillColor(ColorValue.GRAY);
				// The thumb center runs from listTop + 30 to listTop + viewHeight - 30 for a 60
				// pixel button size. Example: scrollOffset 250 of maxScroll 500, viewHeight 400
				// and listTop 80 give 0.5 * 340 + 110 = 280.
				final int n12 = (int) ((double) this.scrollOffset / this.maxScroll * (this.viewHeight - this.buttonSize) + (this.listTop + this.buttonSize / 2));
				graphics.drawRect(this.width - this.buttonSize, n12 - this.buttonSize / 2, this.buttonSize, this.buttonSize);
			}
			if (this.currentScreen == 2) {
				// Screen 2 darkens the list with a translucent black overlay.
				graphics.applyFillColor(new ColorValue(0, 0, 0, 120));
				graphics.drawRect(0, 0, this.width + 1, this.height);
			}
		}
	}

	@Override
	public void update() {
		if ((this.currentScreen == 3 || this.currentScreen == 5 || this.currentScreen == 4) && this.ticks == 400) {
			this.setScreen(1);
		}
		if (this.currentScreen == 1) {
			// first time
			if (this.ticks == 1 && this.items.items.size() == 0 && this.purchases != null) {
				LabelStyle ts = new LabelStyle(1, 16);
				LabelStyle ts2 = new LabelStyle(1, 12);
				// Loop for all items
				this.contentHeight = 0;
				int itemY = this.listTop;
				for (int i = 0; i < this.purchases.items.size(); i++) {
					final i_2 purchase = (i_2) this.purchases.get(i);
					String shortTitle = purchase.e;
					// Cuts the title before the last parenthesis and the space before it: "Gold
					// pack (My App)" becomes "Gold pack".
					final int pos = shortTitle.lastIndexOf("(");
					if (pos != -1) {
						shortTitle = shortTitle.substring(0, pos - 1);
					}
					final String description = purchase.f;

					// The description wraps to the width minus 190 and the scrollbar strip,
					// leaving room for the icon at the left.
					SyncList wrappedString = AppUtil.wrapText(description, this.width - 190 - this.buttonSize, ts2);
					final ActivityHolder purchase2 = new ActivityHolder();
					purchase2.visible = true;
					purchase2.titleStyle = ts;
					purchase2.textStyle = ts2;
					final int iconId = this.iconIds[i];
					SkmImage image0 = new SkmImage(iconId);
					// calc list item height
					int height = 100;
					// Rows are 100 pixels tall, or 160 with an extra button.
					if (this.buyButtons != null && this.buyButtons[i] != null) {
						height += 60;
					}
					purchase2.width = this.width - 4;
					purchase2.height = height;
					String skuPrice = purchase.a().a;
					// Created at -100,-100 and placed below: half its size plus 10 from the left
					// and 40 below the row top.
					RoundRectButton iconButton = new RoundRectButton(image0, -100, -100, false);
					iconButton.pressOffsetEnabled = true;
					iconButton.showShadow = true;
					purchase2.iconButton = iconButton;
					iconButton.paddingX = 30;
					iconButton.paddingY = 5;
					iconButton.setVisible(true);
					purchase2.title = shortTitle;
					purchase2.price = skuPrice;
					purchase2.lines = wrappedString;
					purchase2.extraButton = (this.buyButtons == null) ? null : this.buyButtons[i];
					purchase2.left = 0;
					purchase2.top = itemY;
					LayoutItem icon = purchase2.iconButton;
					icon.setPosition(icon.getSize() / 2 + 10, itemY + 40);
					// place the extra button to the right of the icon
					TextItem extra = purchase2.extraButton;
					if (extra != null) {
						RoundRectButton button = purchase2.iconButton;
						int start = button.x - button.paddingX;
						// The extra button starts 10 pixels right of the icon's right edge plus
						// its own padding, and its center is half its offset further right.
						int extraLeft = extra.x = button.getSize() + start + 10 + extra.paddingX;
						extra.centerX = extra.offset / 2 + extraLeft;
					}
					// Rows stack without gaps; e.g. rows of 100 and 160 from listTop 80 sit at 80
					// and 180 and give contentHeight 260.
					final int max = itemY + +height;
					this.contentHeight += height;
					this.items.add(purchase2);
					itemY = max;
				}
				// final adjustment
				this.maxScroll = this.contentHeight - this.viewHeight + 12;
			}
		}
	}

	@Override
	public void onExit(final int currentScreen) {
		// Clearing purchasing here is what unblocks touches after a purchase attempt.
		this.purchasing = false;
		GameSurfaceView reader;
		if (currentScreen != 1 && currentScreen != 3 && currentScreen != 5) {
			if (currentScreen == 4) {
				reader = AppState.reader;
				final String s = "beep";
				reader.playSound(s);
			}
		} else {
			reader = AppState.reader;
			final String s = this.clickSound;
			reader.playSound(s);
		}
		for (int i = this.items.items.size() - 1; i >= 0; --i) {
			final ActivityHolder purchase = (ActivityHolder) this.items.get(i);
			boolean a;
			if (currentScreen == 1 && this.purchases != null) {
				a = true;
			} else {
				a = false;
			}
			purchase.visible = a;
			purchase.iconButton.enabled = (currentScreen == 1);
			if (purchase.extraButton != null) {
				purchase.extraButton.enabled = true;
			}
		}
		this.infoButton.setVisible(currentScreen == 1);
		this.infoButton.setVisible(currentScreen == 1);
		this.restoreButton.setVisible(currentScreen == 1);
		this.restoreButton.enabled = (currentScreen == 1);
		this.backButton.setVisible(currentScreen == 6);
	}

	@Override
	public void arrange() {
		this.width = this.engine.getBaseDrawWidth();
		this.height = this.engine.getBaseDrawHeight();
		this.viewHeight = this.height - (this.compact ? 260 : 210);
		this.maxScroll = this.contentHeight - this.viewHeight + 12;
		this.backButton.setPosition(width / 2, height - 60);
		// The info button sits at x 20, 60 above the back button's text top, in compact layout, or
		// at x 120, 10 above it, otherwise.
		this.infoButton.setPosition(this.compact ? 20 : 120, this.backButton.getTextTop() - (this.compact ? 60 : 10));
		for (int i = this.items.items.size() - 1; i >= 0; --i) {
			final ActivityHolder activity = (ActivityHolder) this.items.get(i);
			activity.width = this.width - 4;
		}
	}

	@Override
	public void setEnabled(boolean b) {
		scrollOffset = 0;
		for (int i = items.items.size() - 1; i >= 0; --i) {
			((ActivityHolder) items.get(i)).visible = false;
		}
		infoButton.setVisible(false);
		backButton.setVisible(false);
		if (b) {
			billingClient.startConnection();
			ArrayList<String> skuList = new ArrayList<>();
			for (int i = 0; i < skus.length; i++) {
				skuList.add(skus[i]);
			}
			purchases = null;
			items.clear();
			billingClient.queryProducts(new AppResources(this, skuList, 12, false), skuList);
		}
	}

	/**
	 * Only records the requested screen in pendingExit; nothing changes until it is acted on.
	 */
	public void setScreen(int screen) {
		this.pendingExit = screen;
	}
}
