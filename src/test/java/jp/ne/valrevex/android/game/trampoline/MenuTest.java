/*
 * Walks the title menus by taps on a running GameHost and checks what each choice saves to the
 * preferences or shows on screen. The title widget's activeIndex tells which menu is up, so open
 * taps a button and waits for the expected index before any panel is read. The static
 * RankingScene.sceneIndex is set before start where a test needs a given settings page.
 * Preferences are seeded before start where the game reads them at launch.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import app.ads.GameScreen;
import app.ranking.RankingScene;
import app.ranking.SecretSettingsPanel;
import app.reader.CheckableNode;
import app.reader.TextItem;
import app.scene.GameScene;
import app.ui.HelpDialog;
import app.ui.MenuPanel;
import app.ui.SettingsScreen;

import org.junit.Test;

/** The title's menus as a player reaches them by taps: settings pages, help, special overlay, my ranking. */
public class MenuTest extends GameTest {

    /**
     * Read anew on every call, since a language change replaces the title scene.
     */
    private RankingScene title() {
        return host.activity.gameView.titleScene;
    }

    private void tap(TextItem item) {
        host.tap(item.centerX, item.centerY);
    }

    /** From the menu, taps a menu button and waits until the title widget is in the state. */
    private void open(TextItem button, int state) {
        assertTrue(host.toMenu());
        tap(button);
        assertTrue(host.waitUntil(() -> title().activeIndex == state, 5000));
        // Three frames let the opened panel lay out and draw before its items are tapped.
        host.frames(3);
    }

    @Test
    public void settingsSwitchesSecretPageAndLanguageAreSavedAndApplied() throws Exception {
        // sceneIndex is static, so it is set here to make the settings open on page 0 whatever an
        // earlier test left in it.
        RankingScene.sceneIndex = 0;
        host = new GameHost().start();
        assertTrue(host.toMenu());
        RankingScene title = title();
        open(title.settingsButton, 5);
        MenuPanel page0 = title.settingsPanel;
        GameScreen game = host.activity.gameView;
        tap(page0.soundCheck);
        tap(page0.bgmCheck);
        assertFalse("sound off", game.getSoundPlayer().enabled);
        assertFalse("music off", game.getBgmPlayer().enabled);

        // Paging wraps both ways: back from page 0 is the secret page, forward from it page 0.
        tap(title.prevPageButton);
        // From page 0, prev wraps to page 2, the secret page.
        assertEquals(2, RankingScene.sceneIndex);
        host.frames(3);
        // The page panels are kept in childMap by page index.
        SecretSettingsPanel secret = (SecretSettingsPanel) title.childMap.map.get(2);
        tap(secret.secretToggle);
        CheckableNode normal = (CheckableNode) secret.optionList.get(0);
        CheckableNode huge = (CheckableNode) secret.optionList.get(2);
        tap(huge);
        // Choosing option 2 must uncheck option 0, so the options behave as radio buttons.
        assertTrue("one radio checked", huge.checked && !normal.checked);
        host.shot("menu-secret-page");
        tap(title.nextPageButton);
        assertEquals(0, RankingScene.sceneIndex);
        // The page's choices are stored only when next leaves it; keyboard size 2 comes from
        // option 2.
        assertTrue("saved on leaving the page", prefs().getBoolean("secret_mode", false));
        assertEquals(2, prefs().getInt("keyboard_size", 0));

        // Japanese chosen (one language checked) and applied by Back through the language change.
        host.frames(3);
        // On page 0, item 0 of itemList is the Japanese choice.
        tap(page0.itemList[0]);
        int checked = 0;
        for (CheckableNode node : page0.itemList) {
            checked += node.checked ? 1 : 0;
        }
        assertEquals(1, checked);
        tap(title.backButton);
        assertTrue(host.waitUntil(() -> title.activeIndex == 6, 3000));
        // Back first moves to state 6, then a new title scene replaces the old one; waiting on its
        // startButton makes sure the new scene is built.
        assertTrue(host.waitUntil(() -> title() != title && title().startButton != null, 10000));
        assertTrue(host.toMenu());
        assertEquals("スタート", title().startButton.text);
        assertEquals("ja", prefs().getString("lang", null));
        // The sound and music switches set at the start of the test survived the rebuild.
        assertFalse(prefs().getBoolean("isSoundEnabled", true));
        assertFalse(prefs().getBoolean("isBgmEnabled", true));
        host.shot("title-japanese");
    }

    @Test
    public void resetAllDataAsksFirstAndKeepsTheAccount() throws Exception {
        prefs().edit().putString("record_easy_0", "500+0+x+0").putString("user_id", "u1").commit();
        // sceneIndex 1 opens settings on the page that holds the reset button.
        RankingScene.sceneIndex = 1;
        host = new GameHost().start();
        assertTrue(host.toMenu());
        open(title().settingsButton, 5);
        SettingsScreen page1 = (SettingsScreen) title().childMap.map.get(1);
        tap(page1.resetButton);
        host.idle(100);
        assertEquals("Delete all settings and records?", host.dialogText());
        host.click("Cancel");
        host.frames(5);
        // Cancel must leave the record as it was.
        assertEquals("500+0+x+0", prefs().getString("record_easy_0", null));
        tap(page1.resetButton);
        host.idle(100);
        host.click("OK");
        // OK clears the records and the language but keeps user_id.
        assertTrue(host.waitUntil(() -> !prefs().contains("record_easy_0"), 3000));
        assertFalse(prefs().contains("lang"));
        assertEquals("u1", prefs().getString("user_id", null));
        // The game starts over from the splash.
        assertTrue(host.waitUntil(() -> title() != null && title().activeIndex == 0, 5000));
    }

    @Test
    public void helpLinksOpenTheBrowserOrSayThereIsNone() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        open(title().helpButton, 7);
        HelpDialog help = title().helpPanel;
        // The report button stays off while no error log file exists.
        assertFalse("no error log, no report", help.errorReportButton.enabled);
        tap(help.materialListButton);
        assertTrue(host.waitUntil(() -> !host.otherAppIntents.isEmpty(), 5000));
        Intent intent = host.otherAppIntents.get(0);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().endsWith("/material.html?lang=en"));

        // From here on, Robolectric checks that an activity resolves each started intent, so the
        // FAQ link, which has no handler, fails and the game must show its own message.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        tap(help.faqButton);
        assertTrue(host.waitUntil(() -> "No app can open this link.".equals(host.dialogText()), 5000));
        host.back();

        // The error report button follows the log file that logError writes.
        assertTrue(new File(host.activity.getFilesDir(), "example_dev_error_log.txt").createNewFile());
        tap(title().backButton);
        open(title().helpButton, 7);
        assertTrue(help.errorReportButton.enabled);
    }

    @Test
    public void specialOverlayAtThe40thStartClosesByATap() throws Exception {
        // Thirty-nine earlier starts make this launch the 40th.
        prefs().edit().putInt("run_count", 39).commit();
        host = new GameHost().start();
        assertTrue(host.waitUntil(() -> {
            RankingScene title = title();
            // While activeIndex is below 2, taps near the top skip the early screens until the
            // overlay state 8 is up.
            if (title != null && title.activeIndex < 2) {
                host.tap(400, 60);
            }
            return title != null && title.activeIndex == 8;
        }, 30000));
        host.frames(5);
        host.shot("special-overlay");
        // A tap on the overlay closes it to the menu, state 2, and saves that it was shown.
        host.tap(400, 250);
        assertTrue(host.waitUntil(() -> title().activeIndex == 2, 3000));
        assertTrue(prefs().getBoolean("recommend_other_games_done", false));
    }

    @Test
    public void myRankingListsTheLocalRecordsOrNoData() throws Exception {
        host = new GameHost().start();
        assertTrue(host.toMenu());
        RankingScene title = title();
        // Two records as the game saves them: score+time+code+secret flag, best first.
        GameScreen game = host.activity.gameView;
        // The codes are built by the game itself, so the ranking decoder can read them.
        game.gameBoard.score = 12300;
        String best = game.buildScoreCode();
        game.gameBoard.score = 4500;
        String second = game.buildScoreCode();
        // A third record with a code too short to read ends the list.
        prefs().edit().putString(GameScene.getRecordKey(), "12300+0+" + best + "+0,4500+0+" + second + "+1,100+0+x+0").commit();
        open(title.myRankingButton, 3);
        host.shot("my-ranking");
        String[][] rows = title.rows;
        // Column 1 holds the rank, column 2 the score and column 4 the secret flag.
        assertEquals("1", rows[0][1].trim());
        assertEquals("12300", rows[0][2]);
        assertEquals("1", rows[0][4]);
        assertEquals("2", rows[1][1].trim());
        assertEquals("4500", rows[1][2]);
        assertEquals("0", rows[1][4]);
        assertNull(rows[2][0]);
        // recordButtons[1] is selected and recordButtons[2] is not, matching the two rows.
        assertTrue(title.recordButtons[1].selected && !title.recordButtons[2].selected);
        assertFalse("two rows do not scroll", title.scrollDownButton.enabled || title.scrollUpButton.enabled);

        // With no records the menu comes back with "no data" in place of the button.
        tap(title.backFromRankingButton);
        prefs().edit().remove(GameScene.getRecordKey()).commit();
        // With no records the button cannot open the list, so the wait is for the menu state 2
        // itself.
        open(title.myRankingButton, 2);
        assertTrue(title.noData && !title.myRankingButton.enabled);
    }
}
