/*
 * Opens the donation store from the menu and checks its list, scrolling, a cancelled purchase and
 * a paid one, all through the billing client c_2. Purchases end cancelled unless a test calls
 * c_2.testPaid(true). That flag is static, so the After method resets it and clears
 * AppState.settings. Each test then starts unpaid.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import app.ranking.RankingScene;
import app.reader.AppState;
import app.ui.ActivityHolder;
import app.ui.StoreScreen;

import I0.c_2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The donation store: menu → Donation → connection test → store (title state 9), on Play Billing's stand-in. */
public class StoreTest extends GameTest {
    private RankingScene title;
    private StoreScreen store;

    @After
    public void unpaid() {
        c_2.testPaid(false);
        AppState.settings = null;
    }

    /** From the menu's Donation button to the listed products. */
    private void openStore() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        title = host.activity.gameView.titleScene;
        store = title.storeScreen;
        // The point (498, 439) must hit the menu's Donation button. The store is title state 9 and
        // must list six products.
        host.tap(498, 439);
        assertTrue("store entered", host.waitUntil(() -> title.activeIndex == 9, 10000));
        assertTrue("products listed", host.waitUntil(() -> store.items.items.size() == 6, 10000));
        host.frames(3);
    }

    @Test
    public void storeListsTheSixProductsScrollsAndGoesBack() throws Exception {
        openStore();
        ActivityHolder first = (ActivityHolder) store.items.get(0);
        ActivityHolder last = (ActivityHolder) store.items.get(5);
        assertEquals("Donation 1 $0.99", first.title + " " + first.price);
        assertEquals("Donation 6 $19.99", last.title + " " + last.price);
        Bitmap frame = host.screen();
        double scale = host.activity.gameView.viewScale;
        // Icon positions are in game units: 81, 119 is scaled by viewScale and shifted by the
        // margins to find its screen pixel. Opaque black there means nothing was drawn.
        assertNotEquals("the first icon is drawn", 0xff000000, frame.getPixel(
                (int) (81 * scale + host.activity.gameView.viewMarginX), (int) (119 * scale + host.activity.gameView.viewMarginY)));
        assertTrue("the store's click is loaded and played", shadowOf(
                host.activity.gameView.getSoundPlayer().effects.soundPool).wasResourcePlayed(R.raw.select));
        host.drag(300, 300, 300, 100);
        // Dragging up by 200 scrolls the list, and the last item's scrollY follows the store's
        // offset.
        assertTrue("dragged down the list", store.scrollOffset > 0 && last.scrollY == store.scrollOffset);
        // A list shorter than the view stays at its top.
        store.contentHeight = 100;
        store.arrange();
        // With contentHeight 100 and a new arrange there is nothing to scroll, so the same drag
        // leaves the offset at 0.
        host.drag(300, 300, 300, 100);
        assertEquals(0, store.scrollOffset);
        host.tap(400, 439);
        assertTrue("Back returns to the menu", host.waitUntil(() -> title.activeIndex == 2, 5000));
    }

    @Test
    public void purchaseAttemptEndsCancelledAndTheListStays() throws Exception {
        openStore();
        host.stop(); // the game closed and opened again in the same process keeps the billing client
        openStore();
        // After the reopen, purchases must start on the new activity, not the stopped one.
        assertSame("purchases start on the open activity", host.activity, store.billingClient.stack);
        c_2 client = (c_2) store.billingClient.list;
        assertSame("the flow reports to the store", store, client.listener);
        List<Integer> ended = new ArrayList<>();
        // The wrapper records result.a before passing both arguments on. The test learns when the
        // flow ends without changing what the store sees.
        client.listener = (result, purchases) -> {
            ended.add(result.a);
            store.onPurchasesUpdated(result, purchases);
        };
        host.tap(81, 119);
        assertTrue("the flow ends", host.waitUntil(() -> !ended.isEmpty(), 5000));
        host.frames(3);
        // After the cancel, purchasing is cleared and currentScreen 1, the list, is back.
        assertFalse(store.purchasing);
        assertEquals("the list again", 1, store.currentScreen);
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndThanked() throws Exception {
        openStore();
        c_2.testPaid(true);
        host.tap(81, 119);
        assertTrue("thank-you screen", host.waitUntil(() -> store.currentScreen == 3, 5000));
        assertEquals(AppState.fallbackSource.getString("thank_you"), store.message);
        // The expected value is donation_1, not one of the client's token-N tokens.
        assertEquals("donation_1", store.purchaseToken);
    }
}
