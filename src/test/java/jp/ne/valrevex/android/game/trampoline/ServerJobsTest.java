/*
 * Drives the game's server jobs through its screens and checks both what the player sees and what
 * host.server recorded. The jobs are score sending with name checks and rank messages, the
 * rankings with scrolling and replay, saving and loading settings, and sending the error log. Each
 * test starts a GameHost, reaches the menu, then taps scene buttons at their centres or fills the
 * form activity held in host.top. Replies arrive asynchronously, so each result is polled with
 * waitUntil. The message helper reads whichever form is on top.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.io.File;

import app.ads.GameScreen;
import app.ads.StageScene;
import app.ranking.RankingScene;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import app.reader.TextItem;
import app.scene.ScoreFrameBase;
import app.ui.HelpDialog;
import app.ui.SettingsScreen;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The jobs done with the game's server, against the stand-in on loopback, as a player reaches them. */
public class ServerJobsTest extends GameTest {

    private GameScreen game() {
        return host.activity.gameView;
    }

    private RankingScene title() {
        return game().titleScene;
    }

    private void tap(TextItem item) {
        host.tap(item.centerX, item.centerY);
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * A form must be on top. A null top skips the first branch, passes the cast and throws
     * NullPointerException on the field read.
     */
    private String message() {
        return host.top instanceof ScoreFrameBase ? ((ScoreFrameBase) host.top).messageView.getText().toString()
                : ((SaveLoadDialogActivity) host.top).messageView.getText().toString();
    }

    /** The result screen's Send score, with this score and a first command. */
    private void openScoreForm(int score) {
        // Setting the score and the first answer cell directly on the live game gives submitScore
        // something to send. The score form must then be on top within five seconds.
        game().gameBoard.score = score;
        game().answerGrid[0][0] = 'B';
        game().submitScore();
        assertTrue(host.waitUntil(() -> host.top instanceof MyScoreFrameActivity, 5000));
    }

    private void send(String name, String password, int expected) {
        host.type(1, name);
        host.type(2, password);
        host.click(text(R.string.score_button_submit));
        String want = text(expected);
        // The assertion's text is the message read once, before the wait, not the last one polled.
        assertTrue(message(), host.waitUntil(() -> want.equals(message()), 5000));
    }

    @Test
    public void scoreFormRefusesBadNamesSendsTheScoreAndShowsTheRank() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        openScoreForm(12300);
        // The message is checked right after the click with no wait, so the empty-name refusal
        // must already be shown.
        host.type(1, "");
        host.click(text(R.string.score_button_submit));
        assertEquals(text(R.string.score_err_name_empty), message());
        send("Al,ice", "pw", R.string.score_err_invalid_letters);
        // After the refused name, the server's score list is still empty.
        assertTrue(host.server.scores.isEmpty());

        send("Alice", "pw", R.string.score_result_first);
        host.shot("score-form-rank");
        // The password went encoded with the key GameScreen passes.
        assertEquals(AppUtil.encodeCodes("pw", 17, 37403), host.server.users.get("Alice"));
        // Submitting again from the same form shows status_msg_0, checked at once.
        host.click(text(R.string.score_button_submit));
        assertEquals(text(R.string.status_msg_0), message());
        host.click(text(R.string.score_button_ranking));
        // The ranking link is caught in otherAppIntents instead of opening a browser:
        // print_score.cgi for rank 1.
        assertTrue(host.waitUntil(() -> !host.otherAppIntents.isEmpty(), 3000));
        assertEquals(game().getServer() + "/soft/game/trampoline/print_score.cgi?rank=1",
                host.otherAppIntents.get(0).getDataString());
        host.click(text(R.string.score_button_return));
        // Return closes the form, so nothing is left on top.
        assertNull(host.top);

        // The server keeps a name with its first password; the rank of a lower score gets its ordinal.
        openScoreForm(5000);
        send("Alice", "other", R.string.status_msg_m1);
        // Only the name changes. The password field still holds "other", and Bob's 5000 ranks 2
        // below Alice's 12300.
        host.type(1, "Bob");
        host.click(text(R.string.score_button_submit));
        assertTrue(host.waitUntil(() -> "You are ranked 2, in the top ten!".equals(message()), 5000));
        assertEquals(2, host.server.scores.size());
    }

    @Test
    public void rankingShowsNoDataThenRowsScrollsAndReplaysARow() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        tap(title().yearlyRankingButton);
        // With no scores stored, the yearly ranking stays at title state 2 with its button
        // disabled.
        assertTrue("no data", host.waitUntil(() -> title().activeIndex == 2 && !title().yearlyRankingButton.enabled, 5000));
        host.shot("ranking-no-data");

        // Sixteen plays sent with the game's own score code; the two best are equal.
        BackgroundTintHelper client = new BackgroundTintHelper();
        client.setUrl(game().getServer() + "/soft/game/trampoline/regist_score.cgi");
        for (int i = 0; i < 16; i++) {
            // Scores are 20000 for i = 0 and 1, then 1000 * (17 - i): i = 2 gives 15000, down to
            // 2000 for i = 15.
            game().gameBoard.score = i < 2 ? 20000 : 1000 * (17 - i);
            // A different first answer cell for each play makes each buildScoreCode result come
            // from different input.
            game().answerGrid[0][0] = (char) ('A' + i);
            // The fields are tab-separated: name P0 to P15, password pw, the score, "v2,A," plus
            // the score code, and i % 2.
            client.sendText("argc=P" + i + "\tpw\t" + game().gameBoard.score + "\t" + "v2,A," + game().buildScoreCode() + "\t" + (i % 2));
        }
        tap(title().worldRankingButton);
        assertTrue(host.waitUntil(() -> title().activeIndex == 3, 5000));
        RankingScene list = title();
        assertEquals("P0", list.rows[0][5]);
        // The two 20000 plays share rank 1. The next play, P2 with 15000, shows rank 3, and its
        // last field is 0 because 2 % 2 = 0.
        assertEquals("1", list.rows[1][1].trim());
        assertEquals("3", list.rows[2][1].trim());
        assertEquals("15000", list.rows[2][2]);
        assertEquals("0", list.rows[2][4]);
        // Sixteen plays fill rows 0 to 15, so row 16 stays empty.
        assertNull(list.rows[16][0]);
        host.frames(3);
        host.shot("world-ranking");

        tap(list.scrollDownButton);
        // One step down is already the last offset, so the down button turns off.
        assertEquals(1, list.scrollOffset);
        assertFalse(list.scrollDownButton.enabled);
        tap(list.recordButtons[14]);
        assertTrue(host.waitUntil(() -> game().exhibitionMode && game().phase == 2, 10000));
        // Button 14 at offset 1 is row 15, which becomes currentRow. The replay keeps the offset
        // so it can return to the same place.
        assertEquals(15, game().currentRow);
        assertEquals(1, game().rankingScrollOffset);
        host.frames(40);
        host.shot("ranking-replay");
        host.tap(400, 300);
        // A tap ends the replay. A new title scene object comes back in ranking state 3.
        assertTrue(host.waitUntil(() -> !game().exhibitionMode && title() != list && title().activeIndex == 3, 5000));
        assertEquals("back on the same page", 1, title().scrollOffset);

        // With the server gone, the waiting state ends at the menu with the connection error.
        host.server.stop();
        tap(title().backFromRankingButton);
        assertTrue(host.waitUntil(() -> title().activeIndex == 2, 3000));
        tap(title().yearlyRankingButton);
        assertTrue(host.waitUntil(() -> text(R.string.ERROR_CONNECTION).equals(host.dialogText()), 5000));
        assertTrue(host.waitUntil(() -> title().activeIndex == 2, 3000));
    }

    @Test
    public void settingsSavedOnTheServerAreLoadedBackAndApplied() throws Exception {
        SharedPreferences prefs = prefs();
        prefs.edit().putString("record_easy_0", "500+0+x+0").commit();
        // RankingScene.sceneIndex is static, so it is set before the host starts.
        RankingScene.sceneIndex = 1;
        host = new GameHost().start();
        assertTrue(host.toMenu());
        tap(title().settingsButton);
        assertTrue(host.waitUntil(() -> title().activeIndex == 5, 3000));
        host.frames(3);
        // The settings page is entry 1 of the title's childMap.
        SettingsScreen page = (SettingsScreen) title().childMap.map.get(1);
        tap(page.saveButton);
        assertTrue(host.waitUntil(() -> host.top instanceof SaveLoadDialogActivity, 5000));
        host.type(1, "u1");
        host.type(2, "pw1");
        host.click("OK");
        assertTrue(host.waitUntil(() -> host.top == null, 5000));
        assertEquals(text(R.string.status_msg_m99), ShadowToast.getTextOfLatestToast());
        // The server keeps the preferences as JSON text under u1/trampoline, and the stored record
        // appears in it.
        assertTrue(host.server.saves.get("u1/trampoline").contains("\"record_easy_0\":\"500+0+x+0\""));

        // Another device: no record, then the load.
        prefs.edit().remove("record_easy_0").commit();
        tap(page.loadButton);
        assertTrue(host.waitUntil(() -> host.top instanceof SaveLoadDialogActivity, 5000));
        host.type(1, "u1");
        host.type(2, "bad");
        host.click("OK");
        // A wrong password shows the status text and its hint joined by a newline.
        String wrong = text(R.string.status_msg_m2) + "\n" + text(R.string.status_hint_m2);
        assertTrue(host.waitUntil(() -> wrong.equals(message()), 5000));
        // Only the name changes; the password field still holds "bad".
        host.type(1, "nobody");
        host.click("OK");
        assertTrue(host.waitUntil(() -> message().startsWith(text(R.string.status_msg_m4)), 5000));
        host.shot("load-unknown-user");
        host.type(1, "u1");
        host.type(2, "pw1");
        host.click("OK");
        assertTrue(host.waitUntil(() -> host.top == null, 5000));
        // Loading applies asynchronously, so the restored preference is polled for, and bestScore
        // then reads 500 from that record.
        assertTrue(host.waitUntil(() -> "500+0+x+0".equals(prefs.getString("record_easy_0", null)), 5000));
        assertEquals("applied", 500, StageScene.bestScore);

        // A reply that is no status number is shown as a failure; saved data that is not JSON changes nothing.
        assertTrue(host.toMenu());
        tap(title().settingsButton);
        assertTrue(host.waitUntil(() -> title().activeIndex == 5, 3000));
        host.frames(3);
        tap(((SettingsScreen) title().childMap.map.get(1)).loadButton);
        assertTrue(host.waitUntil(() -> host.top instanceof SaveLoadDialogActivity, 5000));
        SaveLoadDialogActivity form = (SaveLoadDialogActivity) host.top;
        // Pointing the form at print_score.cgi gives a reply that is not a status number. It must
        // show the message for status -3.
        form.server.setUrl(game().getServer() + "/soft/game/trampoline/print_score.cgi");
        host.type(1, "u1");
        host.type(2, "pw1");
        host.click("OK");
        assertTrue(host.waitUntil(() -> message().startsWith(BackgroundTintHelper.getStatusMessage(-3)), 5000));
        form.server.setUrl(game().getServer() + "/soft/game/common/save_load.cgi");
        host.server.saves.put("u1/trampoline", "{\"record_easy_0\":");
        host.click("OK");
        // The form closes and loadedData stays null. The five frames give any apply time to run
        // before the record is checked unchanged.
        assertTrue(host.waitUntil(() -> host.top == null && AppState.DEFAULT_STYLE.map.get("loadedData") == null, 5000));
        host.frames(5);
        assertEquals("500+0+x+0", prefs.getString("record_easy_0", null));
    }

    @Test
    public void errorReportSendsTheLoggedError() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        game().logError(new Exception("logged test error"));
        // logError must leave this file in the app's files directory before the report is sent.
        File log = new File(host.activity.getFilesDir(), "example_dev_error_log.txt");
        assertTrue(log.exists());
        tap(title().helpButton);
        assertTrue(host.waitUntil(() -> title().activeIndex == 7, 3000));
        host.frames(3);
        HelpDialog help = title().helpPanel;
        assertTrue(help.errorReportButton.enabled);
        tap(help.errorReportButton);
        // The report counts as sent only when the server holds it and the log file has been
        // deleted.
        assertTrue(host.waitUntil(() -> !host.server.errorReports.isEmpty() && !log.exists(), 5000));
        assertTrue(host.server.errorReports.get(0).contains("java.lang.Exception: logged test error"));
    }
}
