/*
 * Runs a single widget through numbered states: opening splash (0), falling-letter title (1), main
 * menu (2), ranking table (3), a "receiving" screen (4), settings pages (5), a "changing settings"
 * screen (6), help (7), a credits overlay (8) and the donation store (9). setState only writes
 * pendingEnter; the base widget later enters that state, and onEnter sets focus and enabled flags
 * for it. update, draw, onMouseDown and onMouseUp all branch on activeIndex. Ranking rows come
 * either from a network request (requestRanking, answered through TextCallback) or from records
 * stored on the device, and both go through parseRankingData. parseRankingData fills rows and
 * queues state 3. The statics rankingMode and sceneIndex persist across instances and are shared
 * between the touch handlers, onEnter and drawing.
 */
package app.ranking;

import app.ads.ButtonLabels;
import app.ads.GameScreen;
import app.reader.AnimatedLabel;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import app.reader.ColorValue;
import app.reader.PageLoadTask;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;
import app.reader.SkmImage;
import app.reader.SyncList;
import app.reader.TextItem;
import app.reader.LayoutItem;
import app.scene.GameScene;
import app.scene.GradientButton;

import app.ui.ArrowWidget;
import app.ui.BaseWidget;
import app.ui.CreditsScreen;
import app.ui.HelpDialog;
import app.ui.MenuPanel;
import app.ui.SettingsScreen;
import app.ui.SplashScreen;
import app.ui.StoreScreen;

import resources.AppResources;
import util.FontUtil;
import strings.StringBuilders;
import jp.ne.valrevex.android.game.trampoline.R;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;

import java.lang.reflect.Array;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Child widgets are created in buildChildren. arrange checks for null because it can run before
 * the children exist.
 */
public final class RankingScene extends BaseWidget {
    /**
     * Number of table rows shown at once and of play buttons. Paging moves by 14, so the last row
     * of one page stays visible as the first row of the next.
     */
    private static final int ROW_COUNT = 15;
    /**
     * Selector characters that pick one of the substitution alphabets for decoding ranker ids.
     */
    private static final int[] KEYS = {'S', '8', 'W', 'd'};
    /**
     * Substitution alphabets for decoding ranker ids, in the order of KEYS.
     */
    private static final int[][] LETTERS = {
            {106, 73, 65, 114, 104, 118, 120, 48, 51, 101, 79, 122, 80, 54, 99, 86, 87, 88, 74, 78, 113, 50,
            70, 116, 76, 119, 66, 84, 111, 55, 72, 56, 109, 89, 103, 52},
            {83, 86, 52, 88, 121, 80, 87, 104, 99, 74, 65, 66, 113, 75, 114, 51, 115, 119, 67, 100, 68, 90, 110,
            118, 117, 57, 82, 84, 69, 72, 105, 56, 109, 78, 112, 101},
            {83, 76, 109, 115, 57, 71, 112, 72, 52, 73, 110, 113, 100, 48, 49, 55, 120, 97, 117, 77, 108, 54, 88,
            53, 118, 68, 75, 80, 90, 66, 114, 119, 104, 98, 70, 111},
            {103, 87, 53, 102, 122, 121, 69, 88, 101, 73, 66, 89, 108, 56, 74, 67, 48, 115, 84, 54, 78, 71, 117, 68,
            118, 49, 83, 57, 97, 90, 77, 112, 65, 114, 70, 72}};
    /**
     * Ranking shown: 0 yearly, 1 world, 2 own records.
     */
    public static int rankingMode;
    /**
     * Index of the settings page currently shown.
     */
    public static int sceneIndex;
    /**
     * Right arrow that switches to the next settings page.
     */
    public ArrowWidget nextPageButton;
    /**
     * "Yearly ranking" button.
     */
    public GradientButton yearlyRankingButton;
    /**
     * Frame counter used to scroll the background.
     */
    public int animFrame;
    /**
     * Background bitmap filled with the tile image.
     */
    public SkmImage backBuffer;
    /**
     * "Back" button on the ranking screen.
     */
    public GradientButton backFromRankingButton;
    /**
     * Settings page holding the language selection.
     */
    public MenuPanel settingsPanel;
    /**
     * "Donation" button.
     */
    public GradientButton donationButton;
    /**
     * "My ranking" button. It builds the table from records saved on the device instead of asking
     * the server.
     */
    public GradientButton myRankingButton;
    /**
     * "Start" button on the title menu.
     */
    public GradientButton startButton;
    /**
     * "Scroll up" arrow button on the ranking screen.
     */
    public TextItem scrollUpButton;
    /**
     * Whether the current ranking has no data.
     */
    public boolean noData;
    /**
     * "Help" button.
     */
    public GradientButton helpButton;
    /**
     * Number of pages on the settings screen.
     */
    public int pageCount;
    /**
     * Left arrow that switches to the previous settings page.
     */
    public ArrowWidget prevPageButton;
    /**
     * Bitmap of the tiled background image.
     */
    public SkmImage tileImage;
    /**
     * Shared "Back" button for the settings pages, help and the store. The store also receives it
     * as restoreButton.
     */
    public GradientButton backButton;
    /**
     * Two label slots that update and draw after every state. onEnter clears both slots on each
     * state entry.
     */
    public AnimatedLabel[] overlays;
    /**
     * Scene shown before the title animation.
     */
    public SplashScreen openingScene;
    /**
     * Donation store screen.
     */
    public StoreScreen storeScreen;
    /**
     * Table of 50 rows by 6 columns. Column 0 holds the decoded id, and the first null id marks
     * the end of the filled rows. Column 1 holds the right-aligned rank, column 2 the formatted
     * score, and columns 3 to 5 three raw fields copied from the data.
     */
    public String[][] rows;
    /**
     * Index of the first ranking row shown.
     */
    public int scrollOffset;
    /**
     * Final x position of the sliding subtitle.
     */
    public int headerEndX;
    /**
     * Labels of the title animation.
     */
    public SyncList spriteList;
    /**
     * Play buttons, one per visible ranking row.
     */
    public TextItem[] recordButtons;
    /**
     * "Scroll down" arrow button on the ranking screen.
     */
    public TextItem scrollDownButton;
    /**
     * "World ranking" button.
     */
    public GradientButton worldRankingButton;
    /**
     * "Settings" button on the title menu.
     */
    public GradientButton settingsButton;
    /**
     * "Help" panel.
     */
    public HelpDialog helpPanel;
    /**
     * Overlay shown during the special opening (40th/80th run).
     */
    public CreditsScreen helpOverlay;

    /**
     * Builds the request, runs it asynchronously in a PageLoadTask and returns at once. The reply
     * arrives through TextCallback with code 3, which is separate from the codes 0 to 2 that
     * onMouseDown uses.
     */
    public static void requestRanking(RankingScene scene) {
        BackgroundTintHelper fetcher = new BackgroundTintHelper();
        fetcher.setUrl(AppState.reader.getServer() + "/soft/game/trampoline/get_ranker_data.cgi");
        fetcher.supportTint = "UTF-8";
        // noData is cleared before each request, so an earlier empty result does not keep a menu
        // button disabled.
        scene.noData = false;
        // World ranking (mode 1) sends "arg=1"; every other mode sends "arg=0".
        String param = "arg=" + (rankingMode == 1 ? "1" : "0");
        fetcher.tmpTint = new TextCallback(scene, 3);
        PageLoadTask task = new PageLoadTask();
        task.client = fetcher;
        task.source = param;
        task.execute(new Uri.Builder[0]);
    }

    // Drops the part from "(" on unless the feature is present.
    public static String shortenLabel(String text) {
        // Example: "Start (S)" becomes "Start ". The space before the parenthesis is kept because
        // substring stops at the index of "(".
        if (AppUtil.hasHpeFeature()) {
            return text;
        }
        int idx = text.indexOf("(");
        if (idx == -1) {
            return text;
        }
        return text.substring(0, idx);
    }

    @Override
    public final void dispose() {
        // The sub-screens created in buildChildren are disposed before the base class releases the
        // rest.
        this.openingScene.dispose();
        this.settingsPanel.dispose();
        this.helpPanel.dispose();
        this.storeScreen.dispose();
        super.dispose();
    }

    @Override
    public final boolean onMouseDown(double sx, double sy, int pressure) {
        // A touch during the splash or title animation skips the remaining animation and goes
        // straight to the menu, or to the credits overlay.
        if (this.activeIndex == 0 || this.activeIndex == 1) {
            AppState.reader.markKeyDirty("cursor");
            advanceAfterOpening();
            return true;
        }
        // Disposing the overlay is enough here: update sees it disposed on the next tick and
        // queues the menu.
        if (this.activeIndex == 8) {
            this.helpOverlay.dispose();
            return true;
        }
        GameScene eng = this.engine;
        if (this.activeIndex == 2) {
            if (this.startButton.onTouch(sx, sy, true)) {
                AppState.reader.markKeyDirty("cursor");
                AppState.reader.setPhase(1);
                return true;
            }
            // Yearly and world ranking both show the receiving screen first. Their
            // connection-check callbacks (codes 0 and 1) carry the next step.
            if (this.yearlyRankingButton.onTouch(sx, sy, true)) {
                rankingMode = 0;
                setState(4);
                AppState.reader.checkConnection(new TextCallback(this, 0));
                return true;
            }
            if (this.worldRankingButton.onTouch(sx, sy, true)) {
                rankingMode = 1;
                setState(4);
                AppState.reader.checkConnection(new TextCallback(this, 1));
                return true;
            }
            // "My ranking" needs no network. A missing record string sets noData and returns to
            // the menu, where onEnter disables this button so that drawBackground shows "no_data"
            // in its place.
            if (this.myRankingButton.onTouch(sx, sy, true)) {
                rankingMode = 2;
                String sData = eng.getStringSetting(GameScene.getRecordKey(), null);
                if (sData == null) {
                    this.noData = true;
                    setState(2);
                    return true;
                }
                // Each comma-separated entry needs exactly four "+"-separated parts: a number that
                // is parsed but not kept, a millisecond timestamp, a name and a flag. Any other
                // shape leaves the name null and the timestamp 0, so the date shows the epoch.
                String[] entries = sData.split(",");
                StringBuilder fmsb = new StringBuilder();
                for (int ei = 0; ei < entries.length; ei++) {
                    String entry = entries[ei];
                    String name = null;
                    long timestamp = 0;
                    boolean secret = false;
                    if (entry != null && !entry.equals("")) {
                        String[] parts = entry.split("\\+");
                        if (parts.length == 4) {
                            Integer.parseInt(parts[0]);
                            timestamp = Long.parseLong(parts[1]);
                            name = parts[2];
                            secret = parts[3].equals("1");
                        }
                    }
                    // The string is rebuilt in the tab-separated, four-field form that
                    // parseRankingData reads. The name takes the id slot, and the date, the flag
                    // and "-" fill columns 3 to 5.
                    if (ei != 0) {
                        fmsb.append("\t");
                    }
                    fmsb.append(name + "\t");
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(timestamp);
                    // The date uses the device locale, with a medium date style and a short time
                    // style.
                    fmsb.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(cal.getTime()) + "\t");
                    // The flag is inverted here: a stored "1" (secret) becomes "0", which the
                    // table draws as "show_off".
                    fmsb.append((secret ? "0" : "1") + "\t");
                    fmsb.append("-");
                }
                parseRankingData(fmsb.toString());
                return true;
            }
            if (this.settingsButton.onTouch(sx, sy, true)) {
                AppState.reader.markKeyDirty("cursor");
                setState(5);
                return true;
            }
            if (this.helpButton.onTouch(sx, sy, true)) {
                AppState.reader.markKeyDirty("cursor");
                setState(7);
                return true;
            }
            // No state is queued here. What follows the donation touch depends on the connection
            // callback with code 2.
            if (this.donationButton.onTouch(sx, sy, true)) {
                eng.checkConnection(new TextCallback(this, 2));
                AppState.reader.markKeyDirty("cursor");
                return true;
            }
        } else if (this.activeIndex == 3) {
            if (this.backFromRankingButton.onTouch(sx, sy, true)) {
                setState(2);
                return true;
            }
            if (this.scrollUpButton.onTouch(sx, sy, true)) {
                // Counts the filled rows up to the first row with a null id.
                int rowCount = 0;
                while (rowCount < this.rows.length && this.rows[rowCount][0] != null) {
                    rowCount++;
                }
                // With 15 or fewer filled rows everything fits on one page, so the arrows do
                // nothing.
                if (rowCount > ROW_COUNT) {
                    // Example: at offset 14, one page up gives 0, which also disables the up
                    // arrow.
                    this.scrollOffset -= 14;
                    if (this.scrollOffset <= 0) {
                        this.scrollOffset = 0;
                        this.scrollUpButton.enabled = false;
                    }
                    this.scrollDownButton.enabled = true;
                    focusRecordButtons();
                }
                return true;
            }
            if (this.scrollDownButton.onTouch(sx, sy, true)) {
                int rowCount = 0;
                while (rowCount < this.rows.length && this.rows[rowCount][0] != null) {
                    rowCount++;
                }
                if (rowCount > ROW_COUNT) {
                    // Example: with 20 filled rows, offset 0 becomes 14. Because 20 - 15 = 5 is at
                    // most 14, the offset is set to 5 and the down arrow is disabled.
                    this.scrollOffset += 14;
                    // Clamped to the filled row count minus 15, which is 35 for a full table.
                    if (rowCount - ROW_COUNT <= this.scrollOffset) {
                        this.scrollOffset = rowCount - ROW_COUNT;
                        this.scrollDownButton.enabled = false;
                    }
                    this.scrollUpButton.enabled = true;
                    focusRecordButtons();
                }
                return true;
            }
            // Play button ri belongs to table row ri + scrollOffset. The table, that row and the
            // offset are handed to the GameScreen, which is reached by casting AppState.reader.
            for (int ri = 0; ri < this.recordButtons.length; ri++) {
                if (this.recordButtons[ri].onTouch(sx, sy, true)) {
                    GameScreen screen = (GameScreen) AppState.reader;
                    int offset = this.scrollOffset;
                    screen.answerRows = this.rows;
                    screen.currentRow = ri + offset;
                    screen.rankingScrollOffset = offset;
                    List<?> scenes = screen.eventManager.items;
                    // The topmost scene is disposed before exhibitionMode is set. Any exception
                    // from that dispose is ignored.
                    if (scenes.size() != 0) {
                        try {
                            ((BaseWidget) scenes.get(scenes.size() - 1)).dispose();
                        } catch (Exception e) {
                        }
                    }
                    screen.exhibitionMode = true;
                    return true;
                }
            }
        } else if (this.activeIndex == 5) {
            // The language is compared after turning "_" into "-" on the current value, so for
            // example "en_US" matches a selected "en-US". Only a real change goes through state 6,
            // which reapplies the language and resets.
            if (this.backButton.onTouch(sx, sy, true)) {
                String selectedLang = this.settingsPanel.selectedLang;
                boolean langChanged = !selectedLang.equals(AppState.fallbackSource.getString("lang").replace("_", "-"));
                AppState.reader.commitSettings();
                if (langChanged) {
                    setState(6);
                } else {
                    setState(2);
                }
                AppState.reader.markKeyDirty("cursor");
                return true;
            }
            if (this.prevPageButton.onTouch(sx, sy, true)) {
                // Going left from page 0 wraps to the last page, for example to page 2 when there
                // are 3 pages.
                sceneIndex--;
                if (sceneIndex == -1) {
                    sceneIndex = this.pageCount - 1;
                }
                selectPage();
                AppState.reader.markKeyDirty("cursor");
                return true;
            }
            if (this.nextPageButton.onTouch(sx, sy, true)) {
                // Going right from the last page wraps to page 0.
                sceneIndex++;
                if (this.pageCount <= sceneIndex) {
                    sceneIndex = 0;
                }
                selectPage();
                AppState.reader.markKeyDirty("cursor");
                return true;
            }
            // Any other touch goes only to the page widget at sceneIndex, and only while that page
            // is enabled.
            boolean delegateHandled = false;
            Integer idxKey = Integer.valueOf(sceneIndex);
            if (this.childMap.map.containsKey(idxKey)) {
                Integer key = Integer.valueOf(sceneIndex);
                BaseWidget child = (BaseWidget) this.childMap.map.get(key);
                delegateHandled = child.enabled ? child.onMouseDown(sx, sy, pressure) : false;
            }
            if (delegateHandled) {
                return true;
            }
        } else if (this.activeIndex == 7) {
            if (this.backButton.onTouch(sx, sy, true)) {
                setState(2);
                return true;
            }
            // In help, any touch that is not on Back goes to the help panel, and its result is
            // returned.
            return this.helpPanel.onMouseDown(sx, sy, pressure);
        } else if (this.activeIndex == 9) {
            // Back in the store queues the menu by writing pendingEnter directly, which has the
            // same effect as setState(2).
            if (this.backButton.onTouch(sx, sy, true)) {
                this.pendingEnter = 2;
                eng.markKeyDirty("cursor");
            } else if (this.storeScreen.onMouseDown(sx, sy, pressure)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onMouseUp(double x, double y, int button) {
        // The base class always handles the release first; after that, only the settings page,
        // help and the store get it.
        super.onMouseUp(x, y, button);
        boolean delegateConsumed = false;
        if (this.activeIndex == 5) {
            Integer k2 = Integer.valueOf(sceneIndex);
            if (this.childMap.map.containsKey(k2)) {
                Integer k3 = Integer.valueOf(sceneIndex);
                BaseWidget w2 = (BaseWidget) this.childMap.map.get(k3);
                delegateConsumed = w2.enabled ? w2.onMouseUp(x, y, button) : false;
            }
            return delegateConsumed;
        } else if (this.activeIndex == 7) {
            this.helpPanel.onMouseUp(x, y, button);
        } else if (this.activeIndex == 9) {
            return this.storeScreen.onMouseUp(x, y, button);
        }
        return false;
    }

    @Override
    public final void onDrag(double x, double y) {
        // Only the store scrolls; its rows do not fit the screen.
        if (this.activeIndex == 9) {
            this.storeScreen.onDrag(x, y);
        }
    }

    @Override
    public final void buildChildren() {
        // Each call to buildChildren creates the two overlay slots and a new sprite list.
        this.overlays = new AnimatedLabel[2];
        this.spriteList = new SyncList();
        PaintCanvas canvas = AppState.painter;
        AppResources commonText = AppState.fallbackSource;
        AppResources gameText = AppState.dataSource;
        // Both styles are built, and for any language other than "ja" their roles swap: the 30
        // style goes to the main title and the 50 style to the subtitle.
        LabelStyle subtitleStyle = new LabelStyle(1, 30);
        LabelStyle titleStyle = new LabelStyle(1, 50);
        if (!commonText.getString("lang").equals("ja")) {
            LabelStyle t = subtitleStyle;
            subtitleStyle = titleStyle;
            titleStyle = t;
        }
        String mainTitle = gameText.getString("op_title1");
        String subTitle = gameText.getString("op_title2");
        // The canvas paint is shared, so each style is applied before the text measured in it.
        subtitleStyle.style.apply(canvas.paint);
        int totalWidth = canvas.measureTextWidth(subTitle);
        titleStyle.style.apply(canvas.paint);
        int mainWidth = canvas.measureTextWidth(mainTitle);
        // The subtitle overlaps the last third of the main title, so the total width is the
        // subtitle width plus two thirds of the main width. With width 480, main 300 and subtitle
        // 120, the total is 320, x starts at 80 and headerEndX is 280.
        totalWidth += mainWidth - mainWidth / 3;
        int x = (this.width - totalWidth) / 2;
        this.headerEndX = x + ((mainWidth * 2) / 3);
        // Each character of the main title becomes its own label, placed at the running x, so that
        // every letter can fall on its own during state 1. The style is applied again before each
        // measurement.
        for (int i = 0; i < mainTitle.length(); i++) {
            String text = mainTitle.substring(i, i + 1);
            this.spriteList.add(new GradientLabel(text, x, new ColorValue(255, 20, 0), new ColorValue(255, 170, 0), titleStyle));
            titleStyle.style.apply(canvas.paint);
            x += canvas.measureTextWidth(text);
        }
        // The subtitle is added last and starts at the right screen edge. Code elsewhere finds it
        // by its last position in the list.
        this.spriteList.add(new GradientLabel(subTitle, this.width, new ColorValue(60, 220, 0), new ColorValue(180, 220, 0), subtitleStyle));
        this.tileImage = new SkmImage("opening_bg.gif");
        // The buffer is 50 pixels larger in each direction, so that drawBackground can shift it
        // left and up by up to 50 pixels and it still covers the screen.
        int bufferWidth = this.width + 50;
        int bufferHeight = this.height + 50;
        this.backBuffer = new SkmImage("-", Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888));
        LabelStyle buttonStyle = new LabelStyle(14);
        GradientButton bt = new GradientButton(shortenLabel(gameText.getString("start")), buttonStyle);
        this.startButton = bt;
        bt = new GradientButton(shortenLabel(gameText.getString("yearly_ranking")), buttonStyle);
        this.yearlyRankingButton = bt;
        bt = new GradientButton(shortenLabel(gameText.getString("world_ranking")), buttonStyle);
        this.worldRankingButton = bt;
        bt = new GradientButton(shortenLabel(gameText.getString("my_ranking")), buttonStyle);
        this.myRankingButton = bt;
        bt = new GradientButton(commonText.getString("settings"), buttonStyle);
        this.settingsButton = bt;
        bt = new GradientButton(commonText.getString("help"), buttonStyle);
        this.helpButton = bt;
        bt = new GradientButton(commonText.getString("donation"), buttonStyle);
        this.donationButton = bt;
        bt = new GradientButton(commonText.getString("back"), buttonStyle);
        this.backButton = bt;
        bt = new GradientButton(shortenLabel(gameText.getString("back_from_ranking")), buttonStyle);
        this.backFromRankingButton = bt;
        TextItem button = new TextItem(new SkmImage("up_button.png"), 5, 2, false);
        this.scrollUpButton = button;
        SkmImage skmImage = new SkmImage("up_pressed_button.png");
        // The pressed image doubles as the disabled image, so a disabled arrow looks pressed.
        this.scrollUpButton.selectedIcon = skmImage;
        this.scrollUpButton.disabledIcon = skmImage;
        button = new TextItem(new SkmImage("down_button.png"), 5, 434, false);
        this.scrollDownButton = button;
        skmImage = new SkmImage("down_pressed_button.png");
        this.scrollDownButton.selectedIcon = skmImage;
        this.scrollDownButton.disabledIcon = skmImage;
        // The four main menu buttons get the same width, so they line up when stacked.
        TextItem.unifyWidth(this.startButton, this.yearlyRankingButton, this.worldRankingButton, this.myRankingButton);
        this.addChild(this.startButton);
        this.addChild(this.yearlyRankingButton);
        this.addChild(this.worldRankingButton);
        this.addChild(this.myRankingButton);
        this.addChild(this.settingsButton);
        this.addChild(this.helpButton);
        this.addChild(this.donationButton);
        this.addChild(this.backButton);
        this.addChild(this.backFromRankingButton);
        this.addChild(this.scrollUpButton);
        this.addChild(this.scrollDownButton);
        // There are 15 play buttons, spaced 28 pixels apart, the same spacing as the table rows in
        // draw.
        this.recordButtons = new TextItem[ROW_COUNT];
        for (int i = 0; i < ROW_COUNT; i++) {
            TextItem[] buttonArr = this.recordButtons;
            buttonArr[i] = new TextItem(new SkmImage("play_record_button.png"), 50, (i * 28) + 24, false);
            skmImage = new SkmImage("play_pressed_button.png");
            this.recordButtons[i].selectedIcon = skmImage;
            this.recordButtons[i].disabledIcon = skmImage;
            this.addChild(this.recordButtons[i]);
        }
        this.prevPageButton = new ArrowWidget(false);
        this.nextPageButton = new ArrowWidget(true);
        this.addChild(this.prevPageButton);
        this.addChild(this.nextPageButton);
        SplashScreen splashScreen = new SplashScreen();
        splashScreen.init();
        this.openingScene = splashScreen;
        MenuPanel menuPanel = new MenuPanel();
        this.settingsPanel = menuPanel;
        // Pages 0 to 2 of childMap are the settings pages, and sceneIndex selects among them. All
        // pages start disabled, and selectPage enables one.
        this.settingsPanel.saveLoadEnabled = false;
        this.settingsPanel.primaryButton.setFocused(false);
        this.settingsPanel.secondaryButton.setFocused(false);
        this.settingsPanel.setEnabled(false);
        this.childMap.put(0, this.settingsPanel);
        SettingsScreen settingsScreen = new SettingsScreen();
        settingsScreen.setEnabled(false);
        this.childMap.put(1, settingsScreen);
        SecretSettingsPanel secretPanel = new SecretSettingsPanel();
        secretPanel.init();
        secretPanel.interactive = true;
        secretPanel.setEnabled(false);
        this.childMap.put(2, secretPanel);
        this.helpPanel = new HelpDialog();
        // There are six store icons, and the loop below sets both flag arrays to true for indices
        // 5 down to 0.
        int[] iconIds = new int[]{R.raw.store_icon_0, R.raw.store_icon_1, R.raw.store_icon_2, R.raw.store_icon_3, R.raw.store_icon_4, R.raw.store_icon_5};
        boolean[] itemFlags = new boolean[6];
        boolean[] ownedFlags = new boolean[6];
        int i = 5;
        while (i >= 0) {
            itemFlags[i] = ownedFlags[i] = true;
            i--;
        }
        StoreScreen storeScreen = new StoreScreen();
        storeScreen.skus = ButtonLabels.productIds;
        storeScreen.iconIds = iconIds;
        storeScreen.itemFlags = itemFlags;
        storeScreen.ownedFlags = ownedFlags;
        storeScreen.buyButtons = null;
        storeScreen.restoreButton = this.backButton;
        storeScreen.compact = false;
        storeScreen.clickSound = "select";
        storeScreen.init();
        this.storeScreen = storeScreen;
        storeScreen.title = commonText.getString("donation");
        // With the three pages above, pageCount is 3, and the wrap-around paging uses this value.
        this.pageCount = this.childMap.map.size();
        relayout();
        // The first state queued is the splash.
        setState(0);
    }

    @Override
    public final void draw(PaintCanvas g) {
        if (this.activeIndex == 0) {
            this.openingScene.draw(g);
        } else if (this.activeIndex == 1) {
            g.applyFillColor(ColorValue.BLACK);
            // The rectangle is one pixel larger than the widget, so the black fill covers the
            // right and bottom edges.
            g.drawRect(0, 0, this.width + 1, this.height + 1);
            // The subtitle is drawn first and the letters after it, so the letters end up on top.
            for (int i = this.spriteList.items.size() - 1; i >= 0; i--) {
                ((GradientLabel) this.spriteList.get(i)).draw(g);
            }
        } else if (this.activeIndex == 8) {
            drawBackground(g);
            this.settingsButton.draw(g);
            this.helpButton.draw(g);
            if (this.helpOverlay != null) {
                this.helpOverlay.draw(g);
            }
        } else if (this.activeIndex == 2) {
            drawBackground(g);
        } else if (this.activeIndex == 3) {
            g.applyFillColor(ColorValue.WHITE);
            g.drawRect(0, 0, this.width + 1, this.height + 1);
            AppResources gameText = AppState.dataSource;
            // Table column j is drawn at headerPositions[j - 1], so the five x positions hold
            // columns 1 to 5.
            int[] headerPositions = new int[]{90, 140, 200, 320, 420};
            g.applyFillColor(ColorValue.BLACK);
            FontUtil.applyFont(g.paint, 14, Typeface.SERIF, 0);
            String[] headers = gameText.getString("ranking_header").split(",");
            int maxHeaders = headers.length;
            // For the player's own records the last header is dropped, and the row loop below
            // draws one column fewer to match.
            if (rankingMode == 2) {
                maxHeaders--;
            }
            for (int i = 0; i < headers.length && i < maxHeaders; i++) {
                g.drawText(headers[i], headerPositions[i], 14);
            }
            // Rows are read from scrollOffset onward, and drawing stops at the first row without
            // an id.
            for (int i = 0; i < this.rows.length && i < ROW_COUNT && this.rows[this.scrollOffset + i][0] != null; i++) {
                // Baselines start at 35 and step by 28, so row 14 sits at 427, above the divider
                // line at y 450.
                int rowY = (i + 1) * 28 + 7;
                for (int j = 1; j < this.rows[this.scrollOffset + i].length && j < maxHeaders + 1; j++) {
                    String display = this.rows[this.scrollOffset + i][j];
                    if (display == null) {
                        display = "";
                    }
                    // Column 4 shows "show_off" for "0" and "show_on" for any other value,
                    // including an empty one.
                    if (j == 4) {
                        display = gameText.getString(display.equals("0") ? "show_off" : "show_on");
                    }
                    g.drawText(display, headerPositions[j - 1], rowY);
                }
            }
            g.applyFillColor(ColorValue.GRAY);
            g.drawLine(0, 450, this.width, 450);
            g.applyFillColor(ColorValue.BLACK);
            FontUtil.applyFont(g.paint, 14, Typeface.SERIF, 0);
            g.drawText(gameText.getString("how_to_see_rankers_performance"), 18, this.height - 12);
        } else if (this.activeIndex == 4) {
            drawBackground(g);
            FontUtil.applyFont(g.paint, 26, Typeface.SERIF, 1);
            String text = AppState.dataSource.getString("receiving");
            int centerX = this.width / 2;
            int centerY = this.height / 2;
            ColorValue front = ColorValue.WHITE;
            ColorValue shadow = ColorValue.BLACK;
            // Example: at text size 26 the shadow offset is (int)(26 / 14 + 2) = 3 pixels right
            // and down.
            int shadowOffset = (int) (g.paint.getTextSize() / 14.0F + 2.0F);
            PointF origin = PaintCanvas.centerTextPoint(g.paint, text, centerX, centerY);
            int textX = (int) origin.x;
            int textY = (int) origin.y;
            g.paint.setColor(shadow.argb);
            g.canvas.drawText(text, textX + shadowOffset, shadowOffset + textY, g.paint);
            g.paint.setColor(front.argb);
            g.canvas.drawText(text, textX, textY, g.paint);
        } else if (this.activeIndex == 5) {
            Integer key = Integer.valueOf(sceneIndex);
            if (this.childMap.map.containsKey(key)) {
                Integer key2 = Integer.valueOf(sceneIndex);
                ((BaseWidget) this.childMap.map.get(key2)).draw(g);
            }
        } else if (this.activeIndex == 6) {
            g.applyFillColor(ColorValue.BLACK);
            g.drawRect(0, 0, this.width + 1, this.height + 1);
            g.applyFillColor(ColorValue.WHITE);
            FontUtil.applyFont(g.paint, 20, Typeface.SERIF, 0);
            g.drawCenteredText(AppState.fallbackSource.getString("changing_settings"), this.width / 2, this.height / 2);
        } else if (this.activeIndex == 7) {
            this.helpPanel.draw(g);
        } else if (this.activeIndex == 9) {
            this.storeScreen.draw(g);
        }
        // Overlays draw in reverse order, so overlays[0] ends up on top of everything, in every
        // state.
        int i2 = this.overlays.length - 1;
        while (i2 >= 0) {
            if (this.overlays[i2] != null) {
                this.overlays[i2].draw(g);
            }
            i2--;
        }
    }

    @Override
    public final void update() {
        if (this.activeIndex == 0) {
            // The splash advances three steps per tick, so it plays at triple speed.
            this.openingScene.advance();
            this.openingScene.advance();
            this.openingScene.advance();
            if (this.openingScene.disposed) {
                setState(1);
            }
        } else if (this.activeIndex != 1) {
            if (this.activeIndex == 8) {
                this.helpOverlay.advance();
                if (this.helpOverlay.disposed) {
                    setState(2);
                }
            } else if (this.activeIndex == 2) {
                this.animFrame++;
            } else if (this.activeIndex == 5) {
                Integer k = Integer.valueOf(sceneIndex);
                if (this.childMap.map.containsKey(k)) {
                    Integer k2 = Integer.valueOf(sceneIndex);
                    ((BaseWidget) this.childMap.map.get(k2)).advance();
                }
            } else if (this.activeIndex == 6) {
                // The language is applied only at tick 15, so the "changing settings" screen is
                // drawn before the reset.
                if (this.ticks == 15) {
                    boolean changed;
                    String lang = this.settingsPanel.selectedLang;
                    if (lang.equals(AppState.fallbackSource.getString("lang").replace("_", "-"))) {
                        changed = false;
                    } else {
                        changed = true;
                    }
                    if (changed) {
                        this.engine.applyLanguage(lang);
                    }
                    this.engine.commitSettings();
                    this.engine.onReset();
                    return;
                }
            } else if (this.activeIndex == 7) {
                this.helpPanel.advance();
            } else if (this.activeIndex == 9) {
                this.storeScreen.advance();
            }
        } else if (this.currentScreen == 0) {
            // Example: four main letters plus the subtitle give a size of 5, so the letter phase
            // lasts 5 * 5 + 54 = 79 ticks.
            int drop = (this.spriteList.items.size() * 5) + 54;
            boolean gap = false;
            if (this.ticks < drop) {
                // Letters fall in one after another and bounce.
                for (int i = 0; i < this.spriteList.items.size() - 1 && this.ticks >= i * 5; i++) {
                    GradientLabel line = (GradientLabel) this.spriteList.get(i);
                    // Counting e = ticks - 5i, offsetY grows by e for e = 0..24, which adds 300,
                    // and the sound key is marked at e = 24. It then shrinks by 44 - e for e =
                    // 25..43, which takes off 190. Starting from -80, each letter ends at 30, the
                    // value the menu state uses.
                    if (this.ticks < (i * 5) + 25) {
                        if (this.ticks == (i * 5) + 24) {
                            AppState.reader.markKeyDirty("boyonn");
                        }
                        line.offsetY = (line.offsetY + this.ticks) - (i * 5);
                    } else if (this.ticks < (i * 5) + 44) {
                        line.offsetY -= (44 - this.ticks) + (i * 5);
                    }
                }
            } else {
                // The subtitle slides in from the right edge.
                int titleX = this.width - ((this.ticks - drop) * 20);
                // The subtitle moves 20 pixels per tick and stops at headerEndX, the x reached
                // after the first two thirds of the main title.
                if (titleX <= this.headerEndX) {
                    titleX = this.headerEndX;
                    gap = true;
                }
                // The second-to-last label is the last main-title letter. The subtitle stays a
                // fixed line gap below it: 80 for "ja", 60 for other languages. The drop variable
                // is reused to hold this gap.
                GradientLabel title = (GradientLabel) this.spriteList.get(this.spriteList.items.size() - 2);
                GradientLabel subtitle = (GradientLabel) this.spriteList.get(this.spriteList.items.size() - 1);
                if (AppState.fallbackSource.getString("lang").equals("ja")) {
                    drop = 80;
                } else {
                    drop = 60;
                }
                subtitle.originX = titleX;
                subtitle.offsetY = title.offsetY + drop;
                if (gap) {
                    AppState.reader.markKeyDirty("title2");
                    exitState(1);
                }
            }
        } else if (this.currentScreen == 1 && this.ticks == 25) {
            advanceAfterOpening();
        }
        for (int i2 = this.overlays.length - 1; i2 >= 0; i2--) {
            if (this.overlays[i2] != null) {
                this.overlays[i2].update();
            }
        }
    }

    @Override
    public final void onEnter(int state) {
        // Overlays never carry over into another state.
        this.overlays[1] = null;
        this.overlays[0] = null;
        // Each button is focused only in the state that uses it, so touches on hidden buttons are
        // ignored.
        this.startButton.setFocused(state == 2);
        // A ranking button stays unfocused on the menu when it was the last one chosen and its
        // data was empty. Disabled as well, it gets "no_data" drawn in its place.
        boolean rankingShown = state == 2 && (rankingMode != 0 || !this.noData);
        this.yearlyRankingButton.setFocused(rankingShown);
        this.yearlyRankingButton.enabled = rankingShown;
        rankingShown = state == 2 && (rankingMode != 1 || !this.noData);
        this.worldRankingButton.setFocused(rankingShown);
        this.worldRankingButton.enabled = rankingShown;
        rankingShown = state == 2 && (rankingMode != 2 || !this.noData);
        this.myRankingButton.setFocused(rankingShown);
        this.myRankingButton.enabled = rankingShown;
        this.settingsButton.setFocused(state == 2);
        this.helpButton.setFocused(state == 2);
        this.donationButton.setFocused(state == 2);
        // Back is focused only on the settings and help screens.
        boolean isSubscreen = state == 5 || state == 7;
        this.backButton.setFocused(isSubscreen);
        this.backFromRankingButton.setFocused(state == 3);
        this.scrollUpButton.setFocused(state == 3);
        this.scrollDownButton.setFocused(state == 3);
        this.prevPageButton.setFocused(state == 5);
        this.nextPageButton.setFocused(state == 5);
        for (int b = 0; b < this.recordButtons.length; b++) {
            this.recordButtons[b].setFocused(false);
        }
        // Every settings page is disabled here, and in state 5 selectPage enables the one at
        // sceneIndex.
        Object[] keys = this.childMap.keys();
        for (int i = keys.length - 1; i >= 0; i--) {
            Integer k = (Integer) keys[i];
            BaseWidget child = (BaseWidget) this.childMap.map.get(k);
            if (child.enabled) {
                child.setEnabled(false);
            }
        }
        this.helpPanel.setEnabled(false);
        this.storeScreen.setEnabled(state == 9);
        int i;
        if (state == 1) {
            // Every label except the subtitle starts 80 pixels above the top. The fall in update
            // brings it to 30.
            for (i = this.spriteList.items.size() - 2; i >= 0; i--) {
                ((GradientLabel) this.spriteList.get(i)).offsetY = -80;
            }
        } else if (state == 8) {
            // A new credits overlay, anchored to the help button, is built on each entry into
            // state 8.
            CreditsScreen creditsScreen = new CreditsScreen();
            creditsScreen.anchor = this.helpButton;
            creditsScreen.init();
            this.helpOverlay = creditsScreen;
        } else if (state == 2) {
            // On the menu the letters sit at their final height of 30, and the subtitle sits at
            // headerEndX one line gap below the first letter, as it does after the animation.
            for (i = this.spriteList.items.size() - 2; i >= 0; i--) {
                ((GradientLabel) this.spriteList.get(i)).offsetY = 30;
            }
            int lineGap = AppState.fallbackSource.getString("lang").equals("ja") ? 80 : 60;
            GradientLabel subtitle = (GradientLabel) this.spriteList.get(this.spriteList.items.size() - 1);
            int y = ((GradientLabel) this.spriteList.get(0)).offsetY + lineGap;
            subtitle.originX = this.headerEndX;
            subtitle.offsetY = y;
            SkmImage image = this.backBuffer;
            Bitmap bitmap = image.bitmap;
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            ArrayList<Integer> tileXs = new ArrayList<>();
            ArrayList<Integer> tileYs = new ArrayList<>();
            // Example: width 480 gives 10 columns, and the inclusive loop places tiles at x =
            // 0..500 in steps of 50. Together with the 50-pixel margin this covers the whole
            // buffer.
            int tileCols = (this.width / 50) + 1;
            int tileRows = (this.height / 50) + 1;
            // Tile the background image over the whole buffer.
            for (i = 0; i <= tileCols; i++) {
                for (int j = 0; j <= tileRows; j++) {
                    SkmImage skmImage = this.tileImage;
                    int tx = 50 * i;
                    int ty = 50 * j;
                    int alpha = skmImage.alpha;
                    // A fully transparent tile is skipped. After a translucent tile, alpha is set
                    // back to 255 because the same Paint is reused for the next tile.
                    if (alpha != 0) {
                        Bitmap bitmap2 = skmImage.bitmap;
                        paint.setAlpha(alpha);
                        int width = skmImage.bitmap.getWidth();
                        int height = skmImage.bitmap.getHeight();
                        Rect src = new Rect(0, 0, width, height);
                        width = skmImage.getWidth();
                        height = skmImage.getHeight();
                        canvas.drawBitmap(bitmap2, src, new Rect(tx, ty, width + tx, height + ty), paint);
                        if (alpha != 255) {
                            paint.setAlpha(255);
                        }
                    }
                }
            }
        } else if (state == 3) {
            // The table always opens at the top. The down arrow is enabled only when a 16th row
            // holds an id, and the play buttons are focused only for filled rows.
            this.scrollOffset = 0;
            this.scrollUpButton.enabled = false;
            this.scrollDownButton.enabled = ROW_COUNT < this.rows.length && this.rows[ROW_COUNT][0] != null;
            for (int b = 0; b < this.recordButtons.length && b < this.rows.length && this.rows[b][0] != null; b++) {
                this.recordButtons[b].setFocused(true);
            }
        } else if (state == 5) {
            selectPage();
            // Both arrows are set to alpha 0 when the settings screen opens.
            this.prevPageButton.alpha = 0;
            this.nextPageButton.alpha = 0;
        } else if (state == 7) {
            this.helpPanel.setEnabled(true);
        }
    }

    @Override
    public final void arrange() {
        if (this.startButton != null) {
            // The four main buttons are laid out around the point half the width across and 30
            // pixels below the vertical center, with 20 between them.
            LayoutItem.layoutAll(this.width / 2, (this.height / 2) + 30, 20, this.startButton, this.yearlyRankingButton, this.worldRankingButton, this.myRankingButton);
            LayoutItem[] t = new LayoutItem[]{this.settingsButton, this.helpButton, this.donationButton};
            int totalWidth = 0;
            // Example: sizes 100, 80 and 120 with two gaps of 20 give 340. The row starts at width
            // / 2 - 170, and the centers land at startX + 50, + 160 and + 280.
            for (int j = 2; j >= 0; j--) {
                totalWidth = t[j].getSize() + totalWidth;
                if (j != 0) {
                    totalWidth += 20;
                }
            }
            int startX = (this.width / 2) - (totalWidth / 2);
            int yPos = this.height - 60;
            for (int j = 0; j < 3; j++) {
                LayoutItem l = t[j];
                l.setPosition((l.getSize() / 2) + startX, yPos);
                startX += l.getSize() + 20;
            }
            this.backButton.setPosition(this.width / 2, this.height - 60);
            this.backFromRankingButton.setPosition(this.width - 50, this.height - 30);
            this.openingScene.relayout();
            this.helpPanel.relayout();
            this.storeScreen.relayout();
            Object[] keys = this.childMap.keys();
            for (int j = keys.length - 1; j >= 0; j--) {
                Integer integer = (Integer) keys[j];
                ((BaseWidget) this.childMap.map.get(integer)).relayout();
            }
            this.prevPageButton.setPosition(30, this.height / 2);
            this.nextPageButton.setPosition(this.width - 30, this.height / 2);
        }
    }

    @Override
    public final void resize(int w, int h) {
        super.resize(w, h);
        if (this.openingScene != null) {
            this.openingScene.resize(w, h);
        }
    }

    public final void drawBackground(PaintCanvas g) {
        // The offset cycles -50, -48, ..., -2 over 25 frames and then jumps back to -50. The jump
        // is one 50-pixel tile step, so the scroll appears continuous.
        int off = ((this.animFrame % 25) * 2) - 50;
        g.drawImage(this.backBuffer, off, off);
        for (int i = this.spriteList.items.size() - 1; i >= 0; i--) {
            ((GradientLabel) this.spriteList.get(i)).draw(g);
        }
        if (this.activeIndex == 2) {
            FontUtil.applyFont(g.paint, 18, Typeface.SERIF, 0);
            g.applyFillColor(ColorValue.BLACK);
            // A disabled ranking button, which means its last request had no data, gets "no_data"
            // drawn at its center.
            if (!this.yearlyRankingButton.enabled) {
                String text = AppState.dataSource.getString("no_data");
                TextItem textItem = this.yearlyRankingButton;
                g.drawCenteredText(text, textItem.centerX, textItem.centerY);
            }
            if (!this.worldRankingButton.enabled) {
                String text = AppState.dataSource.getString("no_data");
                TextItem textItem = this.worldRankingButton;
                g.drawCenteredText(text, textItem.centerX, textItem.centerY);
            }
            if (!this.myRankingButton.enabled) {
                String text = AppState.dataSource.getString("no_data");
                TextItem textItem = this.myRankingButton;
                g.drawCenteredText(text, textItem.centerX, textItem.centerY);
            }
        }
    }

    public final void advanceAfterOpening() {
        GameScene engine = this.engine;
        // The 40th and 80th runs get the special opening once.
        if (!engine.specialOpeningDone) {
            // On the 40th or 80th run the credits overlay (state 8) is queued instead of the menu,
            // and the done flag makes this happen once. A null helpButton means the children have
            // not been built yet.
            int runCount = engine.getIntSetting(0, "run_count");
            if (this.helpButton != null && (runCount == 40 || runCount == 80)) {
                this.pendingEnter = 8;
                engine.setSpecialOpeningDone(true);
                return;
            }
        }
        this.pendingEnter = 2;
    }

    public final void selectPage() {
        // The first enabled page found, scanning keys from the end, is disabled. Then the page at
        // sceneIndex is enabled and the layout is redone.
        int i = sceneIndex;
        BaseWidget page = null;
        Object[] keys = this.childMap.keys();
        int key = keys.length - 1;
        while (key >= 0) {
            Integer k = (Integer) keys[key];
            BaseWidget candidate = (BaseWidget) this.childMap.map.get(k);
            if (candidate.enabled) {
                page = candidate;
                break;
            }
            key--;
        }
        if (page != null) {
            page.setEnabled(false);
        }
        if (this.childMap.map.containsKey(Integer.valueOf(i))) {
            ((BaseWidget) this.childMap.map.get(Integer.valueOf(i))).setEnabled(true);
        }
        relayout();
    }

    public final void parseRankingData(String data) {
        // Every call builds a new 50×6 table, so rows left over from an earlier ranking cannot
        // show through.
        this.rows = (String[][]) Array.newInstance(String.class, new int[]{50, 6});
        // A single leading tab is dropped, so that the split below starts on an id field.
        if (data.startsWith("\t")) {
            data = data.substring(1);
        }
        String[] arr = data.split("\t");
        int i = 0;
        int lastScore = 0;
        int rank = 0;
        for (int i2 = 0; i2 < 50 && i < arr.length; i2++) {
            String s2 = null;
            String[] row = this.rows[i2];
            String eid = arr[i];
            i++;
            // Each record takes four tab fields: an id and three raw fields. An id shorter than 49
            // characters leaves column 0 null.
            if (eid.length() >= 49) {
                int keyIdx = 3;
                // The first character picks the alphabet; a character that matches no key falls
                // back to alphabet 0.
                while (keyIdx >= 0 && eid.charAt(0) != KEYS[keyIdx]) {
                    keyIdx--;
                }
                if (keyIdx < 0) {
                    keyIdx = 0;
                }
                String decoded = "";
                int j = 1;
                int checkCount = 0;
                int sum = 0;
                // Every 12th character is a checksum; a mismatch leaves the id null.
                decode:
                {
                    // Characters 1 to 48 are each looked up in the chosen alphabet. A character
                    // with no match adds nothing.
                    for (; j < 49; j++) {
                        for (int k = 0; k < LETTERS[keyIdx].length; k++) {
                            if (LETTERS[keyIdx][k] == eid.charAt(j)) {
                                // The value is the alphabet index minus the position, plus the
                                // checks passed so far, plus 1, wrapped into 0..35. Example: index
                                // 0 at position 7 gives -6, which wraps to 30. Values 0 to 9
                                // become '0' to '9', and 10 to 35 become 'A' to 'Z'.
                                int value = k - j + checkCount + 1;
                                while (value < 0) {
                                    value += LETTERS[keyIdx].length;
                                }
                                sum += value;
                                // Positions 12, 24, 36 and 48 are checks and add no character, so
                                // a valid id decodes to 44 characters.
                                if (j % 12 != 0) {
                                    decoded = StringBuilders.create(decoded).append((char) (value < 10 ? value + 48 : value + 55)).toString();
                                } else {
                                    checkCount++;
                                    // The check character's index must equal the sum of the
                                    // group's earlier values, plus its position, minus the check
                                    // count, minus 1, modulo 36. Otherwise decoding stops and the
                                    // id stays null.
                                    if ((sum - value + j - checkCount - 1) % LETTERS[keyIdx].length != k) {
                                        break decode;
                                    }
                                    sum = 0;
                                }
                            }
                        }
                    }
                    s2 = decoded;
                }
            }
            row[0] = s2;
            // The three raw fields are copied even when the id failed to decode.
            this.rows[i2][3] = arr[i];
            this.rows[i2][4] = arr[i + 1];
            this.rows[i2][5] = arr[i + 2];
            i += 3;
            eid = this.rows[i2][0];
            // A row left without an id has no score to read; it ends the list where it stands.
            if (eid == null) {
                continue;
            }
            // The digits before the first 'A' hold the score in reverse order.
            int j = 0;
            // The score is read from up to four characters before the first 'A', in reverse.
            // Example: "21A…" gives digits "12", so the score is 12. With no 'A' in the first four
            // characters, all four are used.
            while (j < 4 && eid.charAt(j) != 'A') {
                j++;
            }
            String digits = "";
            while (true) {
                j--;
                if (j < 0) {
                    break;
                }
                digits = StringBuilders.create(digits).append(eid.charAt(j)).toString();
            }
            int score = Integer.parseInt(digits);
            // Tied scores share a rank. Example: scores 90, 90 and 80 get ranks 1, 1 and 3.
            if (lastScore != score) {
                rank = i2 + 1;
                lastScore = score;
            }
            String[] strArr = this.rows[i2];
            StringBuilder sb = new StringBuilder("");
            long rankValue = rank;
            int digitCount = 0;
            long rest = rankValue;
            // Counts the decimal digits of the rank, up to six.
            for (int n = 0; n < 6; n++) {
                rest /= 10L;
                digitCount++;
                if (rest == 0L) {
                    break;
                }
            }
            // Right-align the rank in six characters.
            StringBuilder padding = new StringBuilder();
            // Example: rank 12 has two digits, so four spaces give "    12", six characters in
            // total.
            for (int n = 6; digitCount < n; n--) {
                padding.append(' ');
            }
            strArr[1] = sb.append(padding.append(rankValue).toString()).toString();
            this.rows[i2][2] = FontUtil.format(score, "", "00");
        }
        // rows is complete before the state is queued, so onEnter(3) can read it to set the arrows
        // and play buttons.
        setState(3);
    }

    /**
     * Enters the state on the next advance, as pendingEnter does; callers run on the touch and
     * worker threads.
     */
    public final void setState(int state) {
        this.pendingEnter = state;
    }

    /**
     * Focuses the play buttons of the filled rows on the page shown from scrollOffset.
     */
    public final void focusRecordButtons() {
        for (int b = 0; b < this.recordButtons.length; b++) {
            int row = this.scrollOffset + b;
            // Rows past the end of the table or without an id leave their button unfocused.
            // Example: offset 35 with b = 14 reads row 49, the last row.
            this.recordButtons[b].setFocused(row < this.rows.length && this.rows[row][0] != null);
        }
    }
}
