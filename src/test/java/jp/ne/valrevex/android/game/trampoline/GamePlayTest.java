/*
 * Drives the whole game through GameHost as a player would. Because the game loop runs on its own
 * thread, each test waits on the game's own fields rather than on time: phase, subPhase,
 * frameCounter and the board's slot. startGame must come before waitForResult, since the result
 * keys are read only once phase 3 has run past its first frames. The assertions then read back
 * what a run left behind: sounds recorded by the shadowed SoundPool, pixels of the drawn screen,
 * and records and switches in the shared preferences.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.ViewGroup;

import app.ads.GameScreen;
import app.ads.InterstitialLoadCallback;
import app.ads.ShapeDrawable;
import app.ads.StageScene;
import app.reader.TextItem;
import cache.ImageCache;

import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

/** The game from Start to the result screen, played by keys and taps with the game's own thread. */
public class GamePlayTest extends GameTest {
    /**
     * Set by startGame and read by every helper and test below, so startGame must run first.
     */
    private GameScreen game;

    private void tap(TextItem item) {
        host.tap(item.centerX, item.centerY);
    }

    /** Starts the game, taps Start on the menu and skips the intro with a key. */
    private void startGame() throws Exception {
        host = new GameHost().start();
        game = host.activity.gameView;
        assertTrue(host.toMenu());
        // Frames are counted, not timed: a faster loop plays the same game sooner.
        game.setRunFps(40);
        tap(game.titleScene.startButton);
        assertTrue(host.waitUntil(() -> game.phase == 1, 5000));
        host.key(KeyEvent.KEYCODE_SPACE);
        assertTrue(host.waitUntil(() -> game.phase == 2, 5000));
    }

    private void waitForResult() {
        assertTrue(host.waitUntil(() -> game.phase == 3 && game.frameCounter > 30, 30000));
        // Any key skips the result animation to the buttons.
        host.key(KeyEvent.KEYCODE_A);
        assertTrue(host.waitUntil(() -> game.subPhase == 102, 5000));
    }

    /**
     * Maps a point in game coordinates onto the screen bitmap by scaling with viewScale and
     * shifting by the margins; with scale 2 and margin 30, game x 100 is read at screen x 230.
     */
    private int pixel(int x, int y) {
        return host.screen().getPixel((int) (x * game.viewScale + game.viewMarginX), (int) (y * game.viewScale + game.viewMarginY));
    }

    /**
     * Looks the raw resource id up by name, so the sounds checked below can be listed as plain
     * strings.
     */
    private boolean played(ShadowSoundPool sounds, String name) {
        return sounds.wasResourcePlayed(host.activity.getResources().getIdentifier(name, "raw", host.activity.getPackageName()));
    }

    @Test
    public void playedGameIsBouncedLandedRatedAndSaved() throws Exception {
        // Seeds a saved best of 1000 in the easy record list, and keyboard size 2, which makes the
        // on-screen keys taller.
        prefs().edit().putString("record_easy_0", "1000+0+code+0").putInt("keyboard_size", 2).commit();
        startGame();
        assertEquals("best loaded at start", 1000, StageScene.bestScore);
        // 'N' - 'A' is 13, the index used for the N key.
        ShapeDrawable keyN = (ShapeDrawable) game.keyButtons.get('N' - 'A');
        assertEquals("keys 40 px high plus 30 for keyboard_size 2", 70, keyN.size);
        String[] commands = {"UFO", "N", "AAA", "BOW", "PUNCH", "NH", "KERI", "XXX"};
        StageScene board = game.gameBoard;
        for (int turn = 0; turn < 8; turn++) {
            final int t = turn;
            // Typing waits until the board has reached slot t and is aimed, so each command goes
            // into its own turn.
            assertTrue("turn " + t, host.waitUntil(() -> board.selectedSlot == t && board.isAimed(), 10000));
            // Turn 1 is entered by a tap on the on-screen N key rather than by the keyboard, so
            // both input paths fill the grid.
            if (turn == 1) {
                tap(keyN);
            } else {
                for (char c : commands[turn].toCharArray()) {
                    // Android's letter key codes run from A to Z in order, so KEYCODE_A plus the
                    // letter's offset from 'A' gives its code; a down and an up are sent so each
                    // letter counts as one press.
                    host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A + c - 'A'));
                    host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A + c - 'A'));
                }
            }
        }
        // On the last turn the input is closed.
        assertTrue(host.waitUntil(() -> board.selectedSlot == 8, 10000));
        // Once slot 8 is reached, Q must leave the first buffer slot at '0', the empty mark the
        // buffer is padded with.
        host.key(KeyEvent.KEYCODE_Q);
        assertEquals('0', game.commandBuffer[0]);
        // '5' turns secret mode on and saves it; the run is recorded as secret.
        host.key(KeyEvent.KEYCODE_5);
        assertTrue(game.isWon && prefs().getBoolean("secret_mode", false));
        waitForResult();
        for (int turn = 0; turn < 8; turn++) {
            // Each row holds its command padded with '0' to five letters: N becomes N0000, and
            // PUNCH stays whole.
            assertArrayEquals((commands[turn] + "00000").substring(0, 5).toCharArray(), game.answerGrid[turn]);
        }
        int score = board.score;
        assertTrue(board.ended && score > 100000);
        // The effects pool is shadowed by Robolectric, which records every resource it was asked
        // to play.
        ShadowSoundPool sounds = shadowOf(game.soundPlayer.effects.soundPool);
        for (String name : new String[] {"whistle", "back", "boyonn", "punch", "tyakuchi", "best"}) {
            assertTrue(name, played(sounds, name));
        }
        // The new score beats the saved 1000, so it becomes the best and is written first with the
        // trailing +1 of the secret run; the old record follows it.
        assertEquals(score, StageScene.bestScore);
        String[] records = prefs().getString("record_easy_0", "").split(",");
        assertEquals(2, records.length);
        assertTrue(records[0].startsWith(score + "+") && records[0].endsWith("+1") && records[1].startsWith("1000+"));
        // Retry by touch starts a new game from zero.
        tap(game.retryButton);
        assertTrue(host.waitUntil(() -> game.phase == 1, 5000));
        assertEquals(0, game.gameBoard.score);
    }

    @Test
    public void resultChoicesByKeys() throws Exception {
        startGame();
        waitForResult();
        // A key is drawn raised: its light border at the top left, its shadow at the bottom right.
        ShapeDrawable keyQ = (ShapeDrawable) game.keyButtons.get(0);
        // Both points sit two pixels inside the key's top-left and bottom-right corners, as
        // bounded by its offset and size.
        assertEquals(0xffd2d2d2, pixel(keyQ.centerX - keyQ.offset / 2 + 2, keyQ.centerY - keyQ.size / 2 + 2));
        assertEquals(0xff969696, pixel(keyQ.centerX + keyQ.offset / 2 - 2, keyQ.centerY + keyQ.size / 2 - 2));
        // From the first choice, one Down reaches Send score and Space takes it.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        host.key(KeyEvent.KEYCODE_SPACE);
        assertTrue("Send score opens the score form", host.waitUntil(() -> host.top instanceof MyScoreFrameActivity, 5000));
        // The form receives the board's score as the score extra; the -1 default would show that
        // it is missing.
        assertEquals(game.gameBoard.score, host.top.getIntent().getIntExtra("score", -1));
        host.back();
        // Back on the result screen the choice is still Send score, so one more Down reaches
        // choice 2.
        host.key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, game.selectedChoice);
        host.key(KeyEvent.KEYCODE_SPACE);
        assertTrue("To title, through the interstitial", host.waitUntil(() -> game.phase == 0, 5000));
        assertTrue("the next ad loads after one was shown", host.waitUntil(() -> host.activity.interstitialAd != null, 5000));
        // A no-fill failure is fed to the activity's load callback by hand.
        new InterstitialLoadCallback(host.activity).onAdFailedToLoad(new LoadAdError(3, "No fill."));
        host.idle(100);
        assertNull("a failed load starts no new one", host.activity.interstitialAd);
    }

    @Test
    public void pauseButtonAndroidPauseAndExit() throws Exception {
        startGame();
        // During play the pause button is drawn selected.
        assertTrue(game.pauseButton.selected);
        tap(game.pauseButton);
        assertTrue(host.waitUntil(() -> game.paused, 2000));
        // Read after the pause takes effect, so the count can be compared across the next ten
        // frames.
        int frame = game.frameCounter;
        host.frames(10);
        assertEquals("the loop stands still", frame, game.frameCounter);
        assertTrue("the pause menu", game.retryLabel.selected && game.hud.selected);
        tap(game.pauseButton);
        // Unpausing must both clear paused and move frameCounter past the saved frame.
        assertTrue(host.waitUntil(() -> !game.paused && game.frameCounter > frame, 2000));
        // Android pausing the activity pauses the game; it waits for the player after resuming.
        host.controller.pause();
        assertTrue(host.waitUntil(() -> game.paused, 2000));
        // A quick switch away and back makes the surface anew: the old loop has ended.
        Thread loop = game.gameThread;
        host.holder.destroy();
        host.holder.create();
        assertFalse(loop.isAlive());
        host.controller.resume();
        host.frames(5);
        // Resuming the activity does not unpause: five frames later the game still waits.
        assertTrue(game.paused);
        tap(game.hud);
        assertTrue("To title from the pause menu", host.waitUntil(() -> game.phase == 0 && !game.paused, 5000));
        // Exit saves the sound switches and lets go of images and views.
        game.soundPlayer.enabled = false;
        host.stop();
        host = null;
        assertFalse(prefs().getBoolean("isSoundEnabled", true));
        assertTrue(prefs().getBoolean("isBgmEnabled", false));
        assertTrue(ImageCache.bitmapSets.isEmpty());
        assertEquals(0, ((ViewGroup) game.activity.findViewById(R.id.parent)).getChildCount());
    }
}
