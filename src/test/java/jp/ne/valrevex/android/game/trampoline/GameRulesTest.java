/*
 * Checks the game's scoring, score code, record list and result keys one rule at a time. Each test
 * sets the game's fields directly, then calls updateLogic or setPhase and reads the fields back,
 * so every frame is a plain method call and every result is exact. bounce is the shared step: it
 * puts the figure where the next updateLogic bounces it, and it loads the five-char command buffer
 * that the bounce scores.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.ads.GameScreen;
import app.ads.ScoreRecord;
import app.ads.StageScene;
import app.scene.GameScene;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rules the played game rests on, on a game started as MainActivity starts it but with no
 * surface, so no game thread runs: frames are stepped by calling updateLogic on the test thread.
 */
public class GameRulesTest extends GameTest {
    private MainActivity activity;
    private GameScreen game;

    @Before
    public void start() {
        // setup runs create, start and resume; idling the main looper then runs what they posted,
        // so gameView is ready to use.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        game = activity.gameView;
    }

    /** Types the command in the current turn and steps the frame in which the figure bounces. */
    private StageScene bounce(String command) {
        StageScene board = game.gameBoard;
        board.y = 100;
        board.swingAngle = 22;
        // Pads the command to the buffer's five chars with '0', the empty mark.
        String padded = (command + "00000").substring(0, 5);
        padded.getChars(0, 5, game.commandBuffer, 0);
        game.updateLogic();
        return board;
    }

    @Test
    public void eachBounceScoresThePreviousTurnsCommand() {
        game.setPhase(2);
        // Slot 1 makes the first bounce score into answer row 1 and move the board on to slot 2.
        game.gameBoard.selectedSlot = 1;
        // Letters: N 280 and H 280, scaled by ten; N and H set the spins.
        StageScene board = bounce("NH");
        assertEquals(2, board.selectedSlot);
        assertEquals(5600, board.pendingScore);
        assertEquals(1.0, board.nMul, 0);
        assertEquals(1.0, board.hMul, 0);
        assertArrayEquals("NH000".toCharArray(), game.answerGrid[1]);
        // After scoring, the buffer is reset to five '0's for the next turn.
        assertEquals("00000", new String(game.commandBuffer));
        // A repeated letter scores half each time: A 220 + 110 + 55, the last digit dropped.
        assertEquals(3800, bounce("AAA").pendingScore);
        // U+F+O is 760; its letters sum to 42, a multiple of 7 (Lucky Seven, 1000), and it spells UFO
        // (1200); three letters double both specials.
        board = bounce("UFO");
        // 760 + (1000 + 1200) × 2 = 5160, scaled to 51600.
        assertEquals(51600, board.pendingScore);
        assertEquals("Lucky Seven&UFO", board.caption);
        assertEquals(1, board.stepStates[2]);
        // The second time, each special scores a fifth.
        assertEquals(16400, bounce("UFO").pendingScore);
        // Each frame the figure's size history moves one step, as its shape history does.
        board.zoom = 5;
        game.updateLogic();
        board.zoom = 9;
        game.updateLogic();
        // shapeIdx[0] holds the newest zoom and shapeIdx[1] the one before it.
        assertEquals(9, board.shapeIdx[0]);
        assertEquals(5, board.shapeIdx[1]);
    }

    @Test
    public void scoreCodeIsReadBackByTheRankingDecoder() {
        "UFO00NH000".getChars(0, 5, game.answerGrid[0], 0);
        "UFO00NH000".getChars(5, 10, game.answerGrid[7], 0);
        // Row 0 gets UFO00 and row 7 gets NH000, and grid joins all eight rows of five chars, 40
        // in all.
        StringBuilder grid = new StringBuilder();
        for (char[] row : game.answerGrid) {
            grid.append(row);
        }
        game.gameBoard.score = 123400;
        String code = game.buildScoreCode();
        // The 49 chars include the 40 of the grid.
        assertEquals(49, code.length());
        // A score under 10000 has fewer than four digits: an 'A' and a random digit pad the field.
        game.gameBoard.score = 5600;
        String shortCode = game.buildScoreCode();
        // Two records in the ranking format, four tab-separated fields each; the decoder fills one
        // row per record.
        game.titleScene.parseRankingData(code + "\tname\tdate\t-\t" + shortCode + "\tname\tdate\t-");
        String[][] rows = game.titleScene.rows;
        // The first field comes back as the leading four digits of 123400 reversed, 4321, followed
        // by the grid.
        assertEquals("4321" + grid, rows[0][0]);
        assertEquals("123400", rows[0][2]);
        assertTrue(rows[1][0], rows[1][0].matches("65A[0-9]" + grid));
        assertEquals("5600", rows[1][2]);
        // Only two records were given, so row 2 stays empty.
        assertNull(rows[2][0]);
    }

    @Test
    public void recordsKeepTheBestFiftyInScoreOrder() {
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < 50; i++) {
            // Fifty records from 50000 down to 1000 in steps of 1000, best first.
            records.append(i == 0 ? "" : ",").append((50 - i) * 1000).append("+0+code+0");
        }
        game.putStringSetting(GameScene.getRecordKey(), records.toString());
        game.commitSettings();
        StageScene.bestScore = 50000;
        // 25500 lands between 26000 and 25000; the list is cut back to fifty, so 1000 falls off
        // and 2000 is last.
        game.gameBoard.score = 25500;
        game.setPhase(3);
        String[] saved = game.getStringSetting(GameScene.getRecordKey(), "").split(",");
        assertEquals(50, saved.length);
        assertTrue(saved[25].startsWith("25500+"));
        assertTrue(saved[24].startsWith("26000+") && saved[26].startsWith("25000+"));
        assertTrue(saved[49].startsWith("2000+"));
        // 25500 is below 50000, so the best stays where it was.
        assertEquals(50000, StageScene.bestScore);
        // A score below all fifty leaves the records as they are.
        game.gameBoard.score = 500;
        game.setPhase(3);
        assertEquals(String.join(",", saved), game.getStringSetting(GameScene.getRecordKey(), ""));
    }

    private void key(int code, boolean release) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        if (release) {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    @Test
    public void resultScreenKeys() {
        game.gameBoard.score = 3000;
        game.setPhase(3);
        game.setSubPhase(102);
        // Up from Retry wraps to To title; a held key is not repeated until it is released.
        key(KeyEvent.KEYCODE_DPAD_UP, false);
        key(KeyEvent.KEYCODE_DPAD_DOWN, true);
        assertEquals(2, game.selectedChoice);
        // K moves the choice from 2 to 0.
        key(KeyEvent.KEYCODE_K, true);
        assertEquals(0, game.selectedChoice);
        // While a score record is open, the choices wait.
        game.scoreRecord = new ScoreRecord();
        key(KeyEvent.KEYCODE_SPACE, true);
        // While scoreRecord is set, Space must leave nextPhase at -9999.
        assertEquals(-9999, game.nextPhase);
    }
}
