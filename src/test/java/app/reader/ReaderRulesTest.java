/*
 * Robolectric tests of engine rules on a MainActivity set up with the language preference "ja".
 * They cover CJK wrapping, where a text-mode CheckableNode draws its icon, and how adding or
 * removing an object queues it. start() stores the preference before the activity is built, so the
 * game reads it on creation. It then idles the main looper so that posted work has run before each
 * test.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import java.util.Arrays;

import jp.ne.valrevex.android.game.trampoline.GameTest;
import jp.ne.valrevex.android.game.trampoline.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The drawing and text rules of the game's engine, on a game started in Japanese with no surface. */
public class ReaderRulesTest extends GameTest {
    private GameSurfaceView game;

    @Before
    public void start() {
        // commit rather than apply, so the write is finished before the activity reads the
        // preferences.
        prefs().edit().putString("lang", "ja").commit();
        game = Robolectric.buildActivity(MainActivity.class).setup().get().gameView;
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cjkWrapGivesACharWiderThanTheWidthALineOfItsOwn() throws Exception {
        // On a thread of its own, so a wrap that never ends fails the test instead of hanging it.
        SyncList[] lines = new SyncList[1];
        Thread wrap = new Thread(() -> lines[0] = AppUtil.wrapText("漢字仮名", 5, new LabelStyle(20)));
        wrap.setDaemon(true);
        wrap.start();
        // Waits up to ten seconds; if the wrap has not finished, lines[0] is still null and the
        // assertion below throws.
        wrap.join(10000);
        // A width of 5 is narrower than one character at size 20, so each character must stand
        // alone on its own line.
        assertEquals(Arrays.asList("漢", "字", "仮", "名"), lines[0].items);
    }

    @Test
    public void textModeNodeWithNoLeftCheckIconDrawsItsIconAtItsLeft() {
        // The label is empty, so the icon is the only thing drawn at the node's left.
        CheckableNode node = new CheckableNode("", 0, 0, null);
        node.showText = true;
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        node.image = new SkmImage("red", red);
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        PaintCanvas g = new PaintCanvas();
        g.canvas = new Canvas(screen);
        g.paint = new Paint();
        node.draw(g);
        // Pixel (1,1) is red only if the 8x8 icon starts at the node's top-left corner.
        assertEquals(Color.RED, screen.getPixel(1, 1));
    }

    @Test
    public void itemsOtherThanTextAreQueuedToBeShownWhenAddedAndHiddenWhenRemoved() {
        LayoutItem shown = new LayoutItem() {
            public int getSize() { return 0; }
            public void setPosition(int x, int y) { }
            public boolean setFocused(boolean focused) { return false; }
            public void setSize(int width, int height) { }
        };
        game.addObject(shown);
        // After adding, the object is queued to be added and not to be removed.
        assertTrue(game.pendingAdds.items.contains(shown) && !game.pendingRemovals.items.contains(shown));
        game.removeObject(shown);
        // Only checks that the removal is queued; whether it also leaves pendingAdds is not
        // asserted.
        assertTrue(game.pendingRemovals.items.contains(shown));
    }
}
