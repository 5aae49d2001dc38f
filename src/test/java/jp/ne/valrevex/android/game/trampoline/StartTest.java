/*
 * Starts the game and waits until the title scene exists and a frame is drawn. It checks that the
 * splash state 0 comes first, then goes to the menu. There it checks that all four menu buttons
 * are selected and that one background pixel of the last frame has the expected colour.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import app.ranking.RankingScene;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void startShowsSplashThenTitleThenMenu() throws Exception {
        host = new GameHost().start();
        assertTrue("the loop draws", host.waitUntil(() -> host.activity.gameView.titleScene != null
                && host.screen() != null, 10000));
        RankingScene title = host.activity.gameView.titleScene;
        assertEquals("splash first", 0, title.activeIndex);
        // A tap skips the splash, and another the title animation.
        assertTrue(host.toMenu());
        host.frames(5);
        assertTrue("menu buttons shown", title.startButton.selected && title.settingsButton.selected
                && title.helpButton.selected && title.donationButton.selected);
        Bitmap frame = host.screen();
        assertNotNull(frame);
        // The title's tiled background fills the middle of the drawn area.
        assertEquals(0xff96cdf0, frame.getPixel(frame.getWidth() / 2, frame.getHeight() - 10));
    }
}
