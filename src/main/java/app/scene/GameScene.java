/*
 * Abstract base for the game screen that runs a phase state machine on top of GameSurfaceView.
 * updateLogic first applies any queued nextPhase and nextSubPhase, then runs the work for phase 0
 * (event manager and ranking), 1 (before start), 2 (play and scoring) or 3 (result), and drawScene
 * paints the matching layers on a canvas shifted by the screen-shake offsets. Touch callbacks
 * convert screen points with toGameX and toGameY and pass them to handlePress, handleRelease, the
 * direction pad and the top widget of eventManager. Settings live in a preference store, can be
 * exported to and imported from a JSON string, and applySettings pushes them into the sound
 * players, the language and the best score. Several methods cast this to GameScreen and read
 * AppState.reader, so a concrete subclass must be a GameScreen and initGlobals must have run
 * first.
 */
package app.scene;

import app.reader.ActivityHolder;
import app.reader.AppState;
import app.reader.GameSurfaceView;
import app.reader.BackgroundTintHelper;
import app.reader.TextItem;
import app.reader.ColorValue;
import app.reader.AnimatedLabel;
import app.reader.LayoutItem;
import app.reader.MessageListener;
import app.reader.PageLoadTask;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;
import app.reader.Platform;
import app.reader.PrefsKeyStore;
import app.reader.ScreenInfo;
import app.reader.SkmImage;
import app.reader.SyncList;
import app.ads.GameScreen;
import app.ads.PathData;
import app.ads.ScoreRecord;
import app.ads.ShapeDrawable;
import app.ads.StageScene;
import app.ranking.RankingScene;
import resources.AppResources;
import common.FormParams;
import app.ui.BaseWidget;
import app.ui.ComponentList;
import media.sound.MediaPlayerController;
import media.sound.SoundEffectsFacade;

import jp.ne.valrevex.android.game.trampoline.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * ゲーム画面の基底クラス。
 * 画面状態の遷移、タッチ入力の中継、毎フレームの更新と描画、設定の読み書きを行う。
 */
public abstract class GameScene extends GameSurfaceView {

    //フレーム状態を保持する変数
    /** ゲーム全体の状態 */
    public int phase;
    /** ゲーム状態内での状態 */
    public int subPhase;
    /** 次に変化するゲーム状態 (-9999 は指定なし) */
    public int nextPhase;
    /** 次に変化する状態内状態 (-9999 は指定なし) */
    public int nextSubPhase;
    /** オープニング後に遷移するゲーム状態 */
    public int phaseAfterOpening;
    /** ステージ番号 */
    public int stage;
    /** 既知のステージの内のステージ番号の最大値 */
    public int maxStage;
    /** ランキングに保存する件数 */
    public int rankingSize;
    /** ポーズボタンを使うかどうか */
    public boolean usePauseButton;
    /** ポーズボタンでリセットを使うかどうか */
    public boolean useResetOnPausingButton;
    /** 敵を自機の後に描画するかどうか */
    public boolean paintEnemiesAfterMine;
    /** イベントマネージャに描画と入力を任せるかどうか */
    public boolean useEventManager;
    /** 季節の演出を無効にするかどうか */
    public boolean seasonalEffectDisabled;
    /** 特別なオープニングを終えたかどうか */
    public boolean specialOpeningDone;
    /** 名前設定の確認用キー */
    public String nameSettingCheckKey;
    /** サーバアドレス */
    public String server;
    /** 文言リソース */
    public AppResources texts;
    public AppResources subTexts;
    /** デフォルトのイベントマネージャ */
    public ComponentList eventManager;
    /** 画面中央アニメーションリスト */
    public AnimatedLabel[] uiItems;

    //画面表示に使用する画面表示パーツリスト
    /** 背景のエフェクト画面最奥 */
    public SyncList effectsBack;
    /** 自機より手前に描画するエフェクトのリスト */
    public SyncList effectsFront;
    /** 敵のリスト */
    public SyncList enemies;
    /** 自機関連における表示用 画面表示パーツ */
    public SyncList mineMembers;
    /**
     * Must stay empty; updateLogic throws whenever it holds an element.
     */
    public SyncList deferredItems;
    /** ラベル情報 */
    public SyncList labels;
    /** マップ情報 */
    public FinalizeSuppressor map;

    //画面表示に使用する画面表示パーツ
    /** 自機 */
    public ComponentGroup mine;
    /** ポーズボタン */
    public SwitchButton pauseButton;
    public GradientButton hud;
    /** 自機の移動用の４方向移動ボタン */
    public DirectionPad directionButton;
    /** ポーズボタンの右に並べるメニューボタン */
    public SyncList menuButtons;
    /** 文字表示スタイル */
    public FormParams textStyle;

    //画面揺れ
    /** 画面揺れ */
    public boolean shaking;
    /** 画面揺れ オフセットX */
    public int shakeX;
    /** 画面揺れ オフセットY */
    public int shakeY;
    /** 画面揺れ 強さ */
    public int shakePower;
    /** 画面揺れ カウント */
    public int shakeCountdown;
    /** 画面揺れタイプ */
    public int shakeType;

    /**
     * ランキング記録を保存するプリファレンスキーを返す
     *
     * @return キー
     */
    public static String getRecordKey() {
        // Every appended part is a constant, so each call builds the same key, record_easy_0.
        // applySettings reads the best score from the value stored under this key, and setPhase(3)
        // parses and rewrites the comma-separated ranking held there.
        StringBuilder m = new StringBuilder();


        m.append("record_");
        m.append("easy");


        m.append("_");
        m.append(0);

        return m.toString();
    }

    //-------------------------------------------------
    // アクセッサ(独自)
    //-------------------------------------------------
    /** @see GameScene#directionButton */
    public DirectionPad getDirectionButton() {
        return directionButton;
    }

    /** @see GameScene#enemies */
    public SyncList getEnemies() {
        return enemies;
    }

    /** @see GameScene#eventManager */
    public ComponentList getEventManager() {
        return eventManager;
    }

    /** @see GameScene#map */
    public FinalizeSuppressor getMap() {
        return map;
    }

    /** @return maxStage の 値 */
    public int getMaxStage() {
        return maxStage;
    }

    /** @see GameScene#mine */
    public Overlay getMine() {
        return mine;
    }

    /** @see GameScene#mineMembers */
    public SyncList getMineMembers() {
        return mineMembers;
    }

    /**
     * The bottom edge follows the current draw height, while the top and left edges are fixed at
     * 0, so the playfield bounds always start at the origin of the drawing coordinates.
     */
    public double getScreenBottomY() {
        return getDrawHeight();
    }

    public double getScreenLeftX() {
        return 0;
    }

    public double getScreenRightX() {
        // The right edge follows the current draw width; together with the fixed left edge of 0 it
        // spans the full drawing area.
        return getDrawWidth();
    }

    public double getScreenTopY() {
        return 0;
    }

    /** @return 端末内に保存されたシリーズ番号 */
    public int getSeries() {
        // Reads the stored int under the key series, passing 1 in the same value-first position
        // that setSeries uses with putIntSetting.
        return getIntSetting(1, "series");
    }

    /** @return サーバアドレス */
    public String getServer() {
        return server;
    }

    /** @return stage の 値 */
    public int getStage() {
        return stage;
    }

    //-------------------------------------------------
    // メソッド(独自)
    //-------------------------------------------------
    /**
     * 画面が押下されたときの処理
     *
     * @param x
     * @param y
     * @param pointerId
     * @return 押下操作を受け付けたかどうか
     */
    public abstract boolean handlePress(double x, double y, int pointerId);

    /**
     * 画面の押下が解除されたときの処理
     *
     * @param x
     * @param y
     * @param pointerId
     */
    public final void handleRelease(double x, double y, int pointerId) {

        //ドラッグリストをクリア
        touchPoints.clear();

        // touchPoints is cleared before the paused check, so a release always empties the drag
        // list even when the rest of the handling is skipped.
        if (this.paused) {
            return;
        }

        //四方向の押下状態を解除
        this.directionButton.setPressed(false);

        // Only the last widget in eventManager.items, the one on top, receives the release.
        // Exceptions it throws are ignored and handling simply ends.
        if (this.useEventManager) {
            if (eventManager.hasComponents()) {
                List widgetList = eventManager.items;
                if (widgetList.size() != 0) {
                    try {
                        ((BaseWidget) widgetList.get(widgetList.size() - 1))
                                .onMouseUp(x, y, pointerId);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * The result depends only on paused: true while paused and false in every other case, whatever
     * the top widget holds.
     */
    public final boolean isTouchBlocked(double x, double y) {
        //オプションメニュー(設定メニュー・レベルアップイベント中)の選択処理
        if (this.paused) {
            return true;
        }

        if (eventManager.hasComponents()) {
            List widgetList = eventManager.items;
            if (widgetList.size() != 0) {
                try {

                    final BaseWidget w = (BaseWidget) widgetList
                            .get(widgetList
                                    .size() - 1);

                    if (w.interactive) {
                        for (int i = (w.children.items.size() - 1); i >= 0; i--) {
                            final LayoutItem w2 = (LayoutItem) w.children
                                    .getByIndex(i);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        return false;
    }

    /**
     * ラベルリストの最後の要素を処理する
     */
    public final void processDeferred() {

        final SyncList table = this.labels;
        int s = table.items.size() - 1;

        if (s >= 0) {
            // このリストの要素は生成されないため、ここに来ると例外になる
            Objects.requireNonNull(table.getByIndex(s));
            throw null;
        }
    }


    /**
     * ポーズボタンの右にメニューボタンを並べる
     */
    public final void layoutMenuButtons() {
        // Menu buttons are laid out only when usePauseButton is on; otherwise their visibility and
        // positions are left as they are.
        if (this.usePauseButton) {
            if (this.paused) {
                //各オプション項目を描画しない
                for (int i = (menuButtons.items.size() - 1); i >= 0; i--) {
                    ((TextItem) menuButtons.getByIndex(i)).setVisible(false);
                }
            } else {
                //各オプション項目を描画する
                if (menuButtons.items.size() != 0) {
                    // The first button's text size and vertical padding fix a shared y for the
                    // whole row. Example: size 24 and paddingY 8 give h 40 and y 25.
                    final TextItem firstWidget = (TextItem) menuButtons
                            .getByIndex(0);
                    // Buttons are placed left to right starting 20 pixels to the right of the
                    // pause button, each centred at half its own width past x, with 20 pixels
                    // between them. Example: pause size 60 and widths 100 and 80 give x 80, a
                    // first centre at 130, then x 200 and a second centre at 240.
                    int x = this.pauseButton.getSize() + 20;
                    int h = firstWidget.size + firstWidget.paddingY * 2;
                    int y = h / 2 + 5;

                    for (int i = 0; i < menuButtons.items.size(); i++) {
                        final TextItem button = (TextItem) menuButtons
                                .getByIndex(i);
                        int size = button.getSize();

                        button.setPosition(size / 2 + x, y);
                        x += (size + 20);
                    }

                    // Buttons are made visible only after all positions are set, so none is shown
                    // at a stale place.
                    for (int i = (menuButtons.items.size() - 1); i >= 0; i--) {
                        ((TextItem) menuButtons.getByIndex(i))
                                .setVisible(true);
                    }
                }
            }
        }


        // pauseRequested is set on every call, including when usePauseButton is off and nothing
        // was laid out.
        this.pauseRequested = true;
    }

    /**
     * 保存されている設定をすべて JSON 文字列にする (ユーザ情報など一部のキーは除く)
     *
     * @return JSON 文字列
     */
    public String getAllSettingDataString() {
        // The appId prefix is stripped only to test a key against the exclusion list; the JSON
        // entry keeps the full stored name from ka[i], which setAllSettingDataString later writes
        // back unchanged.
        final String pk = appId + "_";
        final PrefsKeyStore ps = getSettings();
        // With no preference store the result is an empty string rather than an empty JSON object,
        // and setAllSettingDataString treats an unparsable string as a no-op.
        if (ps == null) {
            return "";
        }
        final String[] ka = ps.getAllKeys();
        final JSONObject json = new JSONObject();
        for (int i = 0; i < ka.length; i++) {
            String k = ka[i];
            if (k.startsWith(pk)) {
                k = k.substring(pk.length());
            }
            // The skipped keys cover the account and access entries, jkc, p_ck and run_count. The
            // import side protects the same keys from removal except run_count, so an export
            // followed by an import drops run_count.
            if ((k.equals("user_id")) || (k.equals("password"))
                    || (k.startsWith("twitter_access_")) || k.equals("jkc")
                    || k.equals("p_ck") || k.equals("run_count")) {
                continue;
            }
            try {
                Object value = ps.prefs.getAll().get(ka[i]);
                // Every value is written as a string, whatever its stored type;
                // setAllSettingDataString recovers the type by trying int, then double, then true
                // or false, and finally plain string.
                json.put(ka[i], value == null ? null : value.toString());
            } catch (Exception e) {
                // A key that fails to convert is logged together with its name and value, and the
                // loop moves on, so one bad entry does not lose the rest of the export.
                logFatal(e);
                try {
                    logFatal(new Exception("key = " + ka[i]));
                } catch (Exception e2) {
                }
                try {
                    Object value = ps.prefs.getAll().get(ka[i]);
                    logFatal(new Exception("value = " + (value != null ? value.toString() : null)));
                } catch (Exception e2) {
                }
            }
        }
        return json.toString();
    }

    public String getNameSettingCheckKey() {
        return nameSettingCheckKey;
    }

    /**
     * ポーズトグルボタンを作成する
     *
     * @return ポーズボタン
     */
    public SwitchButton getNewPauseButton() {
        // Builds a toggle button from the on and off pause images and gives it a selected icon
        // made by darkening the on image.
        final SkmImage onImage = new SkmImage(
                R.drawable.ui_image_button_pause_on);
        final SkmImage offImage = new SkmImage(
                R.drawable.ui_image_button_pause_off);

        final SwitchButton pauseButton = new SwitchButton(onImage, 0, 0, true);
        pauseButton.paddingX = 0;
        pauseButton.paddingY = 0;

        pauseButton.borderColor = GradientButton.shadowColor;

        pauseButton.gradientStart = new ColorValue(255, 240, 240);
        pauseButton.gradientEnd = new ColorValue(180, 180, 180);

        //暗くした選択時の画像を作成
        final Bitmap source = onImage.bitmap;
        final int width = source.getWidth();
        final int height = source.getHeight();
        // One int per pixel, read row by row with a stride of width, so the array maps one to one
        // onto the bitmap.
        final int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = (pixels.length - 1); i >= 0; i--) {
            final int alpha = Color.alpha(pixels[i]);
            int r = Color.red(pixels[i]);
            int g = Color.green(pixels[i]);
            int b = Color.blue(pixels[i]);
            final double intensity = 0.7;
            // Compound assignment multiplies as double and truncates back to int, so a channel of
            // 255 becomes 178 and 100 becomes 70. Alpha is kept, so transparent areas stay
            // transparent.
            r *= intensity;
            g *= intensity;
            b *= intensity;
            // Scaling by 0.7 only lowers channels, so these limits never change a value; they keep
            // the range 0..255 that Color.argb expects.
            r = r < 255 ? r : 255;
            g = g < 255 ? g : 255;
            b = b < 255 ? b : 255;

            pixels[i] = Color.argb(alpha, r, g, b);
        }
        final Bitmap.Config conf = Bitmap.Config.ARGB_8888;
        // The source is copied as a mutable ARGB_8888 bitmap because setPixels needs a mutable
        // target; the original on image is left untouched for the unpressed state.
        final Bitmap bmp = source
                .copy(conf, true);
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);

        SkmImage img = new SkmImage();
        img.alpha = 255;
        img.bitmap = bmp;
        final int sizeW = onImage.getWidth();
        final int sizeH = onImage.getHeight();
        // The icon size is taken from the on image but clamped to at least 1 in each direction, so
        // a zero-sized source still yields a drawable 1 by 1 icon.
        img.width = sizeW < 1 ? 1 : sizeW;
        img.height = sizeH < 1 ? 1 : sizeH;

        pauseButton.selectedIcon = img;

        // These paddings replace the zeros set earlier; the final values are what the button uses.
        pauseButton.paddingX = 5;
        pauseButton.paddingY = 5;
        pauseButton.onImage = onImage;
        pauseButton.offImage = offImage;

        return pauseButton;
    }

    /* -------------------------------------------------- */
    // メソッド(独自)
    /* -------------------------------------------------- */

    /**
     * JSON 文字列の設定で保存済みの設定を置き換える。
     * ユーザ情報など一部のキーは削除しない。
     *
     * @param data
     */
    public final void setAllSettingDataString(String data) {
        // Parsing happens before anything is removed, so a string that is not JSON leaves every
        // stored setting as it was.
        final String pk = appId + "_";
        // A string that is not JSON changes nothing.
        final JSONObject json;
        try {
            json = new JSONObject(data);
        } catch (Exception e) {
            logFatal(e);
            return;
        }
        final PrefsKeyStore ps = getSettings();
        final String[] ka = ps
                .getAllKeys();
        // Every stored key is removed unless its unprefixed name is one of the protected entries
        // (account, access-prefixed, jkc, p_ck), so settings missing from the JSON end up deleted
        // rather than kept.
        for (int i = 0; i < ka.length; i++) {
            String k = ka[i];
            if (k.startsWith(pk)) {
                k = k.substring(pk.length());
            }
            if ((k.equals("user_id")) || (k.equals("password"))
                    || (k.startsWith("twitter_access_")) || k.equals("jkc")
                    || k.equals("p_ck")) {
                continue;
            }
            // The editor is created on first use and shared with the put methods, so all removals
            // and writes go out together in commitSettings.
            if (ps.editor == null) {
                ps.editor = ps.prefs.edit();
            }
            ps.editor.remove(ka[i]);
        }
        try {
            final Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                // JSON keys are written back as they stand, matching the full stored names that
                // getAllSettingDataString exports.
                String key = (String) keys.next();
                Object value = json.get(key);
                try {
                    // The type is inferred from the text: 3 is stored as int, 2.5 as float, true
                    // or false as boolean, anything else as string. A value like 1e3 fails the int
                    // parse and is stored as float 1000.
                    int i = Integer.parseInt(value.toString());
                    putIntSetting(i, key);
                } catch (Exception e) {
                    try {
                        double d = Double.parseDouble(value.toString());
                        // The float path writes through settings.editor directly and is skipped
                        // when settings is null; the double is narrowed to float, so extra
                        // precision is lost.
                        if (settings != null) {
                            if (settings.editor == null) {
                                settings.editor = settings.prefs.edit();
                            }
                            settings.editor.putFloat(key,
                                    (float) d);
                        }
                    } catch (Exception e2) {
                        if ("true".equals(value.toString())) {
                            putBooleanSetting(key, true);
                        } else if ("false".equals(value.toString())) {
                            putBooleanSetting(key, false);
                        } else {
                            putStringSetting(key, value.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            logFatal(e);
        }
        // Commit comes before apply so applySettings reads the imported values from the store.
        commitSettings();
        applySettings();
    }

    /**
     * プリファレンスの設定項目を反映する
     */
    public final void applySettings() {
        //効果音
        boolean v = getBooleanSetting("isSoundEnabled", true);
        // The sound setting defaults to true and is written both to the facade and to its effects
        // object, so both layers agree.
        SoundEffectsFacade sound = soundPlayer;
        sound.enabled = v;
        sound.effects.enabled = v;

        //BGM
        v = getBooleanSetting("isBgmEnabled", true);
        // The BGM flag likewise defaults to true and is mirrored onto the player's manager.
        MediaPlayerController bgm = bgmPlayer;
        bgm.enabled = v;
        bgm.manager.enabled = v;

        //言語
        applyLanguage(getStringSetting("lang", Locale.getDefault()
                .getLanguage()));

        //季節の演出を無効にする
        seasonalEffectDisabled = getBooleanSetting(
                "disable_seasonal_effect", false);

        //最高スコア (ランキング記録の先頭)
        String top = getStringSetting(getRecordKey(), "").split(",")[0];
        // Only the first comma-separated record counts, and only its part before the first plus
        // sign. Example: a stored value starting 48000+ sets bestScore to 48000; an empty value
        // gives 0.
        StageScene.bestScore = top.length() == 0 ? 0 : Integer.parseInt(top.split("\\+")[0]);
    }

    /**
     * 敵をすべて破棄する。
     */
    public final void clearEnemies() {
        // Each overlay is finalized from the last index to the first, null slots are skipped, and
        // the list is cleared only after all have been finalized.
        final SyncList table = enemies;
        int cnt = table.items.size();

        for (int i = (cnt - 1); i >= 0; i--) {
            final Overlay v = ((Overlay) table.getByIndex(i));
            if (v != null) {
                v.finalize();
            }
        }

        table.clear();
    }

    /**
     * 画面中央アニメーションをすべて消す。
     */
    public final void clearUiItems() {
        // Slots are set to null but the array keeps its length, so updateUiItems and drawScene,
        // which skip null entries, keep working.
        for (int i = 0; i < uiItems.length; i++) {
            uiItems[i] = null;
        }
    }

    /**
     * 自機関連の表示パーツをすべて破棄する。
     */
    public final void clearMineMembers() {
        // Same teardown as clearEnemies, applied to the player's companion parts.
        final SyncList table = mineMembers;
        int cnt = table.items.size();

        for (int i = (cnt - 1); i >= 0; i--) {
            final Overlay v = ((Overlay) table.getByIndex(i));
            if (v != null) {
                v.finalize();
            }
        }

        table.clear();
    }

    /**
     * 前面のエフェクトをすべて破棄する。
     */
    public final void clearEffectsFront() {
        // Same teardown as clearEnemies, applied to the front effect layer.
        final SyncList table = effectsFront;
        int cnt = table.items.size();

        for (int i = (cnt - 1); i >= 0; i--) {
            final Overlay v = ((Overlay) table.getByIndex(i));
            if (v != null) {
                v.finalize();
            }
        }

        table.clear();
    }

    /**
     * 背景のエフェクトをすべて破棄する。
     */
    public final void clearEffectsBack() {
        // Same teardown as clearEnemies, applied to the back effect layer.
        final SyncList table = effectsBack;
        int cnt = table.items.size();

        for (int i = (cnt - 1); i >= 0; i--) {
            final Overlay v = ((Overlay) table.getByIndex(i));
            if (v != null) {
                v.finalize();
            }
        }

        table.clear();
    }

    /**
     * 画面中央アニメーションの更新処理。
     */
    public final void updateUiItems() {
        // Null slots are skipped, so cleared or never-filled entries cost nothing.
        int len = uiItems.length;

        for (int i = 0; i < len; i++) {
            final AnimatedLabel o = uiItems[i];
            if (o != null) {
                o.update();
            }
        }
    }

    /**
     * 言語設定を反映する
     *
     * @param lang
     */
    public abstract void applyLanguage(String lang);

    /**
     * マップ描画処理
     *
     * @param g
     */
    public abstract void drawMap(PaintCanvas g);

    /**
     * ゲーム開始前の状態の更新処理
     */
    public abstract void updateBeforeStart();

    /**
     * サーバーとの接続テストを開始する
     *
     * @param handler
     */
    public final void checkConnection(final MessageListener handler) {
        // The test URL is the server address with the fixed path appended, so setServer must have
        // been called with a value lacking a trailing slash for a clean URL.
        final BackgroundTintHelper loader = new BackgroundTintHelper();
        loader.setUrl(getServer()
                + "/soft/game/common/connection_test.json");
        loader.tmpTint = new AppResources(this,
                handler, 8);

        // The request runs through PageLoadTask with no form parameters, and the reply reaches the
        // handler through the AppResources wrapper attached to the loader.
        final PageLoadTask spider = new PageLoadTask();
        spider.client = loader;
        spider.formParams = null;
        spider.execute(new Uri.Builder[0]);
    }

    /**
     * エラーログを送信する
     */
    public final void sendErrorReport() {
        startBackgroundTask();
    }

    /**
     * 共有の静的オブジェクトにこの画面のオブジェクトを設定する
     */
    public final void initGlobals() {
        // updateLogic and updateEvents reach this scene through AppState.reader, so this method
        // must run before the first frame.
        AppState.soundPlayer = getSoundPlayer();

        AppState.bgmPlayer = this.bgmPlayer;

        AppState.textStyle = this.textStyle;

        new FormParams(3);

        AppState.reader = this;
        AppState.displayer = this.eventManager;
        AppState.painter = this.getSKMGraphics();
        ActivityHolder.host = this;

        // Called for its loading effect; the returned store is not kept here.
        this.getSettings();
    }

    /**
     * イベントマネージャの更新と、破棄されたイベントの取り除き
     */
    public final void updateEvents() {
        // Only the top widget advances each frame; widgets below it stay frozen until they become
        // the top again.
        if (this.eventManager.hasComponents()) {
            List widgetList = this.eventManager.items;
            if (widgetList.size() != 0) {
                try {
                    ((BaseWidget) widgetList
                            .get(widgetList
                                    .size() - 1)).advance();
                } catch (Exception e) {
                }
            }

            // 破棄されたイベントがなければ何もしない
            widgetList = this.eventManager.items;
            // The first scan only looks for a disposed widget, so the usual frame with none
            // returns without touching the list or the phase.
            try {
                boolean disposedFound = false;
                for (int i = (widgetList.size() - 1); i >= 0; i--) {
                    if (((BaseWidget) widgetList
                            .get(i)).disposed) {
                        disposedFound = true;
                        break;
                    }
                }
                if (!disposedFound) {
                    return;
                }
            } catch (Exception e) {
                AppState.reader.logFatal(e);
                return;
            }

            widgetList = this.eventManager.items;
            try {
                // Removing from the back keeps the indexes of unvisited entries valid while the
                // list shrinks.
                for (int i = (widgetList.size() - 1); i >= 0; i--) {
                    if (((BaseWidget) widgetList
                            .get(i)).disposed) {
                        widgetList.remove(i);
                    }
                }
                // The widget left on top is re-enabled so it accepts input again after the one
                // above it went away.
                if (widgetList.size() != 0) {
                    ((BaseWidget) widgetList
                            .get(widgetList
                                    .size() - 1))
                            .setEnabled(true);
                }
            } catch (Exception e) {
                AppState.reader.logFatal(e);
            }

            // Reached whenever a disposed widget was found, even if the removal loop threw, so
            // finishing any event widget moves the game to phaseAfterOpening.
            setPhase(this.phaseAfterOpening);
        }
    }

    @Override
    public final void onTouchDown(MotionEvent event) {
        // The action index picks the pointer that went down in a multi-touch event; with a mouse,
        // the pressed button is used as the id instead.
        final int index = event.getActionIndex();
        touchX = event.getX(index);
        touchY = event.getY(index);
        if (mouseMode) {
            pointerId = event.getActionButton();
        } else {
            pointerId = event.getPointerId(index);
        }

        // pointerCountdown counts pointers currently down; onTouchUp lowers it again.
        try {
            touchPoints.add(new PointF(
                    touchX, touchY));
            pointerCountdown++;
        } catch (Exception e) {
        }

        final double x = toGameX(this.touchX);
        final double y = toGameY(this.touchY);

        // Coordinates are converted to game space before handlePress; its accept result is not
        // used here.
        this.handlePress(x, y, this.pointerId);
    }

    @Override
    public final void onTouchUp(MotionEvent event) {
        //全ボタンの押下状態を解除する
        ArrayList buttonList = sprites;
        // Every sprite is released before the new position is read; a sprite that is not a
        // TextItem ends the loop through the ignored exception.
        try {
            for (int i = (buttonList.size() - 1); i >= 0; i--) {
                ((TextItem) buttonList.get(i)).setPressed(false);
            }
        } catch (Exception e) {
        }

        final int index = event.getActionIndex();
        pointerX = event.getX(index);
        pointerY = event.getY(index);
        if (mouseMode) {
            pointerId = event.getActionButton();
        } else {
            pointerId = event.getPointerId(index);
        }

        // Clamping at 0 keeps the count valid when an up arrives without a matching down.
        pointerCountdown--;
        if (pointerCountdown < 0) {
            pointerCountdown = 0;
        }

        this.handleRelease(this.toGameX(this.pointerX),
                this.toGameY(this.pointerY), this.pointerId);
    }

    /**
     * 1フレーム分の描画処理
     *
     * @param canvas
     */
    @Override
    public final void drawScene(PaintCanvas canvas) {
        // Nothing is drawn while a phase change is queued, so no frame shows the old phase's parts
        // after the change is requested but before updateLogic applies it.
        if (nextPhase != -9999) {
            return;
        }
        // The whole scene is shifted by the shake offsets and restored at the end, so drawing code
        // below uses unshaken coordinates.
        canvas.save();
        canvas.translate(shakeX, shakeY);
        // With the event manager in use, only its top widget is drawn and all game layers are
        // skipped.
        if (useEventManager && eventManager.hasComponents()) {
            List widgetList = eventManager.items;
            if (widgetList.size() != 0) {
                try {
                    ((BaseWidget) widgetList.get(widgetList.size() - 1)).draw(canvas);
                } catch (Exception e) {
                }
            }
        } else {
            // Layers for every phase except 0 are painted back to front: back effects, enemies
            // unless paintEnemiesAfterMine, companion parts, the player, enemies if
            // paintEnemiesAfterMine, then front effects. Each list is drawn from its last index to
            // its first, so index 0 ends up on top.
            if (phase != 0) {
                getViewCamera();
                final SyncList back = effectsBack;
                for (int i = back.items.size() - 1; i >= 0; i--) {
                    final Overlay v = (Overlay) back.getByIndex(i);
                    if (v != null) {
                        v.draw(canvas);
                    }
                }
                if (!paintEnemiesAfterMine) {
                    final SyncList list = enemies;
                    for (int i = list.items.size() - 1; i >= 0; i--) {
                        final Overlay v = (Overlay) list.getByIndex(i);
                        if (v != null) {
                            v.draw(canvas);
                        }
                    }
                }
                final SyncList members = mineMembers;
                for (int i = members.items.size() - 1; i >= 0; i--) {
                    final Overlay v = (Overlay) members.getByIndex(i);
                    if (v != null) {
                        v.draw(canvas);
                    }
                }
                mine.draw(canvas);
                if (paintEnemiesAfterMine) {
                    final SyncList list = enemies;
                    for (int i = list.items.size() - 1; i >= 0; i--) {
                        final Overlay v = (Overlay) list.getByIndex(i);
                        if (v != null) {
                            v.draw(canvas);
                        }
                    }
                }
                final SyncList front = effectsFront;
                for (int i = front.items.size() - 1; i >= 0; i--) {
                    final Overlay v = (Overlay) front.getByIndex(i);
                    if (v != null) {
                        v.draw(canvas);
                    }
                }
                final SyncList deferred = this.deferredItems;
                for (int i = deferred.items.size() - 1; i >= 0; i--) {
                    Objects.requireNonNull(deferred.getByIndex(i));
                }
            }

            // For the first 60 frames a Ready text is shown; later frames show the start message
            // instead.
            if (phase == 1) {
                final GameScreen scene = (GameScreen) this;
                scene.drawMap(canvas);
                if (scene.frameCounter < 60) {
                    Typeface typeface = Typeface.SERIF;
                    Paint paint = canvas.paint;
                    paint.setTextSize(40);
                    paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                    canvas.setColor(new ColorValue(0, 0, 200));
                    String ready = AppState.dataSource.getString("ready");
                    String dots = "...";
                    // Width is measured with three dots even when fewer are shown, so the text
                    // keeps the same x while the dots animate. x is (620 - width) / 2.
                    int width = canvas.textWidth(ready + "...");
                    Paint.FontMetrics fontMetrics = canvas.paint.getFontMetrics();
                    int height = (int) (fontMetrics.bottom - fontMetrics.top);
                    int frame = scene.frameCounter;
                    // The dots grow with the frame: frames 0 to 19 show one, 20 to 39 two, and 40
                    // to 59 three, padded with spaces to the same length.
                    if (frame < 20) {
                        dots = ".  ";
                    } else if (frame < 40) {
                        dots = ".. ";
                    }
                    canvas.drawText(ready + dots, (620 - width) / 2, height / 2 + 170);
                } else {
                    Typeface typeface = Typeface.SERIF;
                    Paint paint = canvas.paint;
                    paint.setTextSize(60);
                    paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                    canvas.setColor(new ColorValue(80, 255, 80));
                    canvas.drawCenteredString(scene.texts.getString("start_message"), 310, 180);
                }
                // Key buttons are hidden in exhibition mode, which shows a hint for returning to
                // the ranking instead of the tutorial.
                if (!scene.exhibitionMode) {
                    for (int i = scene.keyButtons.items.size() - 1; i >= 0; i--) {
                        ((ShapeDrawable) scene.keyButtons.getByIndex(i)).draw(canvas);
                    }
                }
                if (scene.exhibitionMode) {
                    canvas.setColor(ColorValue.TEXT_ACCENT);
                    Typeface typeface = Typeface.SERIF;
                    canvas.paint.setTextSize(16);
                    canvas.paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                    canvas.drawCenteredString(scene.texts.getString("back_to_ranking"), 400, 360);
                } else {
                    Typeface typeface = Typeface.SERIF;
                    canvas.paint.setTextSize(18);
                    canvas.paint.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
                    String tutorial = scene.texts.getString("tutorial_whole");
                    // On desktop the box must fit the wider of the tutorial and keyboard lines,
                    // plus 15 pixels each side, and is 90 tall for two lines. Example: widths 300
                    // and 340 give a 370 wide box from x 215.
                    if (Platform.isDesktop()) {
                        String keyboard = scene.texts.getString("can_use_keyboard");
                        int width = canvas.textWidth(tutorial);
                        int keyboardWidth = canvas.textWidth(keyboard);
                        int screenUnit = ScreenInfo.unit;
                        if (width < keyboardWidth) {
                            width = keyboardWidth;
                        }
                        width += 30;
                        canvas.setColor(new ColorValue(0, 0, 0, 180));
                        canvas.fillRect(400 - width / 2, 395, width, 90);
                        canvas.setColor(ColorValue.TEXT_LIGHT);
                        canvas.drawCenteredString(tutorial, 400, 422);
                        canvas.drawCenteredString(keyboard, 400, 458);
                    } else {
                        // Elsewhere a single tutorial line gets a 40 pixel high box, again 30
                        // wider than the text and centred on x 400.
                        int width = canvas.textWidth(tutorial) + 30;
                        canvas.setColor(new ColorValue(0, 0, 0, 180));
                        canvas.fillRect(400 - width / 2, 420, width, 40);
                        canvas.setColor(ColorValue.TEXT_LIGHT);
                        canvas.drawCenteredString(tutorial, 400, 440);
                    }
                }
            } else if (phase == 2) {
                drawMap(canvas);
            } else if (phase == 3) {
                final GameScreen scene = (GameScreen) this;
                scene.drawMap(canvas);
                int sub = scene.subPhase;
                // The result box grows from frame 108 by 10 pixels of height per frame around y
                // 190. Example: frame 112 gives step 4, y 170 and height 40; frame 120 gives step
                // 12, y 130 and height 120, the same box drawn once subPhase is no longer 0.
                if (sub != 0 || 108 < scene.frameCounter) {
                    int step;
                    if (sub != 0) {
                        step = 12;
                    } else {
                        step = scene.frameCounter - 108;
                    }
                    int y = 190 - step * 5;
                    int h = step * 10;
                    GameScreen.drawShadowBox(canvas, 260, y, 280, h, new ColorValue(240, 180, 50));
                }
                // At subPhase 102 the box is drawn again at its final 280 by 120 size, matching
                // the fixed step of 12 above.
                if (scene.subPhase == 102) {
                    GameScreen.drawShadowBox(canvas, 260, 130, 280, 120, new ColorValue(240, 180, 50));
                }
            }

            final SyncList labelList = this.labels;
            for (int i = labelList.items.size() - 1; i >= 0; i--) {
                Objects.requireNonNull(labelList.getByIndex(i));
            }
            // Centre animations are drawn last, above the game layers and phase overlays.
            int len = uiItems.length;
            for (int i = 0; i < len; i++) {
                final AnimatedLabel o = uiItems[i];
                if (o != null) {
                    o.draw(canvas);
                }
            }
        }
        canvas.restore();
    }

    /**
     * 1フレーム分の更新処理
     */
    @Override
    public final void updateLogic() {
        // The queued phase is applied before the queued subphase. Since setPhase resets subPhase
        // to 0, queuing both in one frame leaves the queued subphase in effect.
        int next = nextPhase;
        if (next != -9999) {
            setPhase(next);
            nextPhase = -9999;
        }
        int nextSub = nextSubPhase;
        if (nextSub != -9999) {
            setSubPhase(nextSub);
            nextSubPhase = -9999;
        }
        int current = phase;
        // Phase 0 only runs the event manager; phases 2 and 3 cast this to GameScreen, so only
        // GameScreen instances reach them.
        if (current == 0) {
            updateEvents();
        } else if (current == 1) {
            updateBeforeStart();
        } else if (current == 2) {
            final GameScreen scene = (GameScreen) this;
            // hasBonus is cleared by setPhase(2), so this runs once per play on frame 1 and queues
            // back only when recording is on and not already queued.
            if (!scene.hasBonus && scene.frameCounter == 1) {
                scene.hasBonus = true;
                if (scene.recordingEnabled) {
                    ArrayList keys = scene.deferredKeys;
                    if (!keys.contains("back")) {
                        keys.add("back");
                    }
                }
            }
            // All play state lives on the board; the steps below run in a fixed order each frame:
            // score transfer, shape history, particles, then the jump itself.
            final StageScene board = scene.gameBoard;

            // 加算待ちのスコアを少しずつ加算する
            int pending = board.pendingScore;
            // Moves at most 5000 of the pending score into the score each frame. Example: 12000
            // pending goes over as 5000, 5000 and 2000 across three frames.
            if (pending > 0) {
                int add = 5000;
                if (pending < 5000) {
                    add = pending;
                }
                board.score += add;
                board.addedScore += add;
                board.pendingScore = pending - add;
            }

            // 形状の履歴を１つずつずらす
            int[][][] history = board.frameShapes;
            int[][] currentShape = board.workShape;
            // Shifts the shape history one row deeper for every column, so row 0 always holds the
            // current shape. The colours shift once per frame, with the rows.
            int[] colors = board.shapeIdx;
            for (int row = history.length - 1; row > 0; row--) {
                colors[row] = colors[row - 1];
            }
            colors[0] = board.zoom;
            // Columns are copied from the deepest row upward, so each row is moved down before it
            // is overwritten; copying top-down would spread row 0 into every row.
            for (int col = history[0].length - 1; col >= 0; col--) {
                for (int row = history.length - 1; row > 0; row--) {
                    StageScene.copyRow(history[row - 1][col], history[row][col]);
                }
                StageScene.copyRow(currentShape[col], history[0][col]);
            }

            // Particles move only horizontally, by their own direction each frame; empty slots are
            // skipped.
            PathData[] particles = board.flyersA;
            for (int i = particles.length - 1; i >= 0; i--) {
                PathData particle = particles[i];
                if (particle != null) {
                    particle.x += particle.direction;
                }
            }

            if (!board.ended) {
                int turn = board.selectedSlot;
                int turnCount = board.slotCount;
                int ground;
                // Landing happens only on the final turn, once y passes lineEndY - 46. Earlier
                // turns bounce instead.
                if (turn == turnCount && (ground = board.lineEndY) - 46 < board.y) {
                    // 着地
                    int lowest = 0;
                    // lowest starts at 0, so only positive values in row 1 can raise it.
                    for (int i = 0; i < currentShape[1].length; i++) {
                        int value = currentShape[1][i];
                        if (lowest < value) {
                            lowest = value;
                        }
                    }
                    // Moves the piece so that the lowest value in row 1 of the current shape sits
                    // at lineEndY.
                    board.y = board.y - (lowest - ground);
                    board.rotX = StageScene.snapToQuadrant(board.rotX);
                    board.rotY = StageScene.snapToQuadrant(board.rotY);
                    double angleZ = StageScene.snapToQuadrant(board.rotZ);
                    board.rotZ = angleZ;
                    // Landing adds 1500 to the score.
                    int score = board.score;
                    board.score = 1500 + score;
                    double angleX = board.rotX;
                    // When the snapped X and Z angles match, only the case of both being 0 can
                    // earn more: the base shape must match shapeFor(0) in rows 0 and 1 and have
                    // zeros in row 2 for every column, which adds 2000.
                    if (angleX == angleZ) {
                        if (angleX == 0.0 && angleZ == 0.0) {
                            int[][] base = StageScene.shapeFor(0, null);
                            int i;
                            for (i = base[0].length - 1; i >= 0; i--) {
                                int[][] model = board.baseShape;
                                if (base[0][i] != model[0][i] || base[1][i] != model[1][i] || base[2][i] != 0) {
                                    break;
                                }
                            }
                            // The loop breaks at the first mismatching column, so i reaches -1
                            // only when all columns matched.
                            if (i == -1) {
                                board.score = board.score + 2000;
                            }
                        }
                    } else {
                        // The angles are compared with exact floating-point equality against π/2
                        // and 3π/2 (and below against 0 and π). Only values equal to these
                        // constants after snapToQuadrant count.
                        if (angleX == 1.5707963267948966 || angleX == 4.71238898038469
                                || angleZ == 1.5707963267948966 || angleZ == 4.71238898038469) {
                            board.score = score + 1000;
                        }
                        if (angleX == 0.0 || angleX == 3.141592653589793
                                || angleZ == 0.0 || angleZ == 3.141592653589793) {
                            board.score = board.score + 1000;
                        }
                    }
                    // Marking the board ended stops the jump branch from next frame on, and the
                    // check after the jump block moves the game to phase 3 this frame.
                    board.ended = true;
                } else {
                    int posY = board.y;
                    // swingAngle is the vertical speed: it grows by 1 each frame after moving the
                    // piece. A turn runs with speeds -22 to 22, whose sum is 0, so the piece
                    // returns to its starting y after 45 frames.
                    int velocity = board.swingAngle;
                    // The bounce sound plays only when the piece crosses y 279 while
                    // falling on a turn that is not the final one.
                    if ((board.y = posY + velocity) >= 279 && posY < 279 && velocity > 0 && turn != turnCount) {
                        AppState.reader.playSound("boyonn");
                    }
                    // When the incremented speed passes 22 the turn ends. On the final turn the
                    // speed keeps growing instead, until the landing test succeeds.
                    if (22 < ++board.swingAngle) {
                        int currentTurn = board.selectedSlot;
                        if (currentTurn != board.slotCount) {
                            // 跳ね返って次のターンへ
                            board.swingAngle = -22;
                            // A new turn restarts the arc at speed -22, puts the piece back at x
                            // 310 with zoom 2, and snaps the rotations so spinning starts from a
                            // clean angle.
                            board.selectedSlot = currentTurn + 1;
                            board.frame = 0;
                            board.zoom = 2;
                            board.phaseFrame = 0;
                            board.x = 310;
                            board.rotX = StageScene.snapToQuadrant(board.rotX);
                            board.rotY = StageScene.snapToQuadrant(board.rotY);
                            board.rotZ = StageScene.snapToQuadrant(board.rotZ);
                            // Entering the final turn queues back once, the same way frame 1 of
                            // phase 2 does.
                            if (board.selectedSlot == board.slotCount) {
                                ArrayList keys = AppState.reader.deferredKeys;
                                if (!keys.contains("back")) {
                                    keys.add("back");
                                }
                            }
                            // The command holds one letter per slot, with the char '0' for an
                            // empty slot; any other char must be A to Z, since the letter minus
                            // 'A' indexes the 26 counters.
                            char[] command = ((GameScreen) AppState.reader).getCommand();
                            String commandText = new String(command);
                            int[] letterCounts = new int[26];
                            for (int i = command.length - 1; i >= 0; i--) {
                                int c = command[i];
                                if (c != '0') {
                                    c -= 'A';
                                    letterCounts[c]++;
                                }
                            }
                            // The command is stored in the new turn's row only while that turn is
                            // below slotCount, so entering the final turn writes nothing here.
                            int t = board.selectedSlot;
                            if (t >= 0 && t < board.slotCount) {
                                for (int i = 0; i < command.length; i++) {
                                    board.charGrid[board.selectedSlot][i] = command[i];
                                }
                            }

                            // 文字数に応じた回転速度
                            board.kMul = 0.0;
                            board.hMul = 0.0;
                            board.nMul = 0.0;
                            int countN = letterCounts[13];
                            if (countN != 0) {
                                board.nMul = countN;
                            }
                            int countI = letterCounts[8];
                            if (countI != 0) {
                                board.nMul = -countI;
                            }
                            int countH = letterCounts[7];
                            if (countH != 0) {
                                board.hMul = countH;
                            }
                            int countE = letterCounts[4];
                            if (countE != 0) {
                                board.hMul = -countE;
                            }
                            int countK = letterCounts[10];
                            if (countK != 0) {
                                board.kMul = countK;
                            }
                            int countW = letterCounts[22];
                            if (countW != 0) {
                                board.kMul = -countW;
                            }

                            // B, C, J, T, V and Z each call applyAxisInput with their own axis
                            // number and pass the running offset on to the next call. F and R turn
                            // a nonzero nMul or kMul into 0.5 with the same sign and leave 0
                            // unchanged.
                            int offset = 0;
                            for (int i = 0; i < command.length; i++) {
                                char c = command[i];
                                switch (c) {
                                    case 'B':
                                        offset = board.applyAxisInput(command, 5, offset);
                                        break;
                                    case 'C':
                                        offset = board.applyAxisInput(command, 4, offset);
                                        break;
                                    case 'F': {
                                        double spin = board.nMul;
                                        if (0.0 < spin) {
                                            board.nMul = 0.5;
                                        } else if (spin < 0.0) {
                                            board.nMul = -0.5;
                                        }
                                        break;
                                    }
                                    case 'J':
                                        offset = board.applyAxisInput(command, 2, offset);
                                        break;
                                    case 'R': {
                                        double spin = board.kMul;
                                        if (0.0 < spin) {
                                            board.kMul = 0.5;
                                        } else if (spin < 0.0) {
                                            board.kMul = -0.5;
                                        }
                                        break;
                                    }
                                    case 'T':
                                        offset = board.applyAxisInput(command, 3, offset);
                                        break;
                                    case 'V':
                                        offset = board.applyAxisInput(command, 6, offset);
                                        break;
                                    case 'Z':
                                        offset = board.applyAxisInput(command, 0, offset);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            // 形状の決定
                            char[] modelKeys = {'X', 'P', 'Q', 'Y', 'D', 'A', 'U', 'S', 'O', 'G', 'L', 'M'};
                            board.matrix = StageScene.shapeFor(0, null);
                            for (int i = 0; i < 12; i++) {
                                if (commandText.indexOf(modelKeys[i]) != -1) {
                                    if (i <= 3) {
                                        board.matrix = StageScene.shapeFor(i, null);
                                        break;
                                    }
                                    board.matrix = StageScene.shapeFor(i, board.matrix);
                                }
                            }
                            // Only rows 0 and 1 are copied into baseShape; row 2 keeps its
                            // contents, which the landing check later expects to be zero.
                            StageScene.copyRow(board.matrix[0], board.baseShape[0]);
                            StageScene.copyRow(board.matrix[1], board.baseShape[1]);

                            // 文字ごとの得点 (同じ文字が続くと半減する)
                            int[] letterScores = {220, 320, 300, 200, 280, 360, 200, 280, 280, 260, 280, 260, 220,
                                    280, 200, 280, 300, 360, 260, 280, 200, 360, 280, 0, 300, 0};
                            int bonus = 0;
                            // Each repeat of a letter scores half of the previous one, and repeats
                            // stop counting once the next value would fall below 10. Example:
                            // three A give 220 + 110 + 55 = 385.
                            for (int i = 25; i >= 0; i--) {
                                while (letterCounts[i]-- > 0) {
                                    int value = letterScores[i];
                                    bonus += value;
                                    if ((letterScores[i] = value / 2) < 10) {
                                        break;
                                    }
                                }
                            }
                            board.pendingScore = bonus;
                            board.addedScore = 0;
                            // Letters are counted by alphabet position, A as 1 and Z as 26,
                            // skipping empty slots; letterCount is the number of filled slots.
                            int letterSum = 0;
                            int letterCount = 0;
                            for (int i = command.length - 1; i >= 0; i--) {
                                int c = command[i];
                                if (c != '0') {
                                    c -= 64;
                                    letterSum += c;
                                    letterCount++;
                                }
                            }

                            // 特殊技の判定
                            char third = command[2];
                            int[] kinds = board.stepStates;
                            if (third != '0' && letterSum % 12 == 0) {
                                kinds[0] = 1;
                            } else {
                                char second = command[1];
                                char first = command[0];
                                if (second != '0' && second == command[3]) {
                                    kinds[0] = 2;
                                } else if (first != '0' && command[4] != '0' && (command[4] + first - 128) % 19 == 0) {
                                    kinds[0] = 3;
                                } else if (first != '0' && first == command[4] && (third - 64) % 4 == 0) {
                                    kinds[0] = 4;
                                } else if (first != '0' && (first - 64) % 4 == 0 && command[4] != '0'
                                        && (command[4] - 64) % 4 == 0 && third != '0' && (third - 64) % 3 == 0) {
                                    kinds[0] = 5;
                                } else {
                                    kinds[0] = 0;
                                }
                            }
                            // counts keeps how often each kind has fired; the scoring below cuts a
                            // kind's value once it has fired more than once.
                            int[][] counts = board.slotValues;
                            if (kinds[0] != 0) {
                                counts[0][kinds[0] - 1]++;
                            }

                            // Category 1 matches on a letter sum divisible by 7, three X, or the
                            // letters of PUNCH as containsLetters decides, in that order.
                            if (third != '0' && letterSum % 7 == 0) {
                                kinds[1] = 1;
                            } else if (StageScene.countChar(command, 'X') == 3) {
                                kinds[1] = 2;
                            } else if (StageScene.containsLetters("PUNCH", command)) {
                                kinds[1] = 3;
                            } else {
                                kinds[1] = 0;
                            }
                            if (kinds[1] != 0) {
                                counts[1][kinds[1] - 1]++;
                            }

                            // Category 2 can also change play: KERI leaves only kMul spinning at
                            // 1, and APLLE resets baseShape to shapeFor(0). Kind 5 needs slots 0,
                            // 2 and 4 to fall by two letters each, such as E, C and A.
                            if (StageScene.containsLetters("UFO", command)) {
                                kinds[2] = 1;
                            } else if (StageScene.containsLetters("KERI", command)) {
                                kinds[2] = 2;
                                board.hMul = 0.0;
                                board.nMul = 0.0;
                                board.kMul = 1.0;
                            } else if (StageScene.containsLetters("APPLE", command)) {
                                kinds[2] = 3;
                            } else if (StageScene.containsLetters("APLLE", command)) {
                                kinds[2] = 4;
                                board.baseShape = StageScene.shapeFor(0, null);
                            } else if (command[0] != '0' && command[2] != '0' && command[4] != '0'
                                    && command[0] - command[2] == 2 && command[2] - command[4] == 2) {
                                kinds[2] = 5;
                            } else if (StageScene.containsLetters("BOW", command)) {
                                kinds[2] = 6;
                            } else {
                                kinds[2] = 0;
                            }
                            if (kinds[2] != 0) {
                                counts[2][kinds[2] - 1]++;
                            }

                            // Category 3 kind 1 needs three consecutive ascending letters, such as
                            // A, B and C, in slots 0 to 2, 1 to 3 or 2 to 4; the first window also
                            // requires every slot to be filled.
                            if (StageScene.countChar(command, '0') == 0
                                    && command[2] - command[1] == 1 && command[1] - command[0] == 1) {
                                kinds[3] = 1;
                            } else if (command[3] - command[2] == 1 && command[2] - command[1] == 1) {
                                kinds[3] = 1;
                            } else if (command[4] - command[3] == 1 && command[3] - command[2] == 1) {
                                kinds[3] = 1;
                            } else if (command[0] != '0' && command[2] != '0' && command[4] != '0'
                                    && (command[0] + command[2] + command[4] - 192) % 11 == 0) {
                                kinds[3] = 2;
                            } else if (StageScene.countMultiples(command, 7) == 3) {
                                kinds[3] = 3;
                            } else if (StageScene.containsLetters("BIG", command)) {
                                kinds[3] = 4;
                            } else if (StageScene.containsLetters("BIC", command)) {
                                kinds[3] = 5;
                            } else if (StageScene.containsLetters("BEL", command)) {
                                kinds[3] = 6;
                            } else if (command[0] != '0' && command[2] != '0' && command[4] != '0'
                                    && command[4] - command[2] == 2 && command[2] - command[0] == 2) {
                                kinds[3] = 7;
                            } else if (command[0] != '0' && command[1] != '0' && command[3] != '0'
                                    && command[1] - command[0] == 3 && command[3] - command[0] == 2) {
                                kinds[3] = 8;
                            } else {
                                kinds[3] = 0;
                            }
                            if (kinds[3] != 0) {
                                counts[3][kinds[3] - 1]++;
                            }

                            // The three bonus flags are independent of the categories: positions
                            // in slots 0 and 3 summing to a multiple of 9, all five slots meeting
                            // countMultiples with 3, or four meeting it with 2 when the second
                            // flag is off.
                            boolean[] flags = board.triggers;
                            if (command[0] != '0' && command[3] != '0' && (command[0] + command[3] - 128) % 9 == 0) {
                                flags[0] = true;
                                counts[4][0]++;
                            } else {
                                flags[0] = false;
                            }
                            if (StageScene.countChar(command, '0') == 0 && StageScene.countMultiples(command, 3) == 5) {
                                flags[1] = true;
                                counts[4][1]++;
                            } else {
                                flags[1] = false;
                            }
                            if (StageScene.countMultiples(command, 2) == 4 && !flags[1]) {
                                flags[2] = true;
                                counts[4][2]++;
                            } else {
                                flags[2] = false;
                            }

                            // 特殊技の得点 (文字数で増え、２回目以降は減る)
                            int[] specialScores = {1500, 1000, 2000, 1500, 2000, 1000, 1800, 3000, 1200, 2500, 1500,
                                    2800, 2000, 3000, 2000, 1800, 2000, 2500, 2500, 2000, 2500, 2000, 1600, 2500, 500};
                            board.caption = "";
                            String separator = board.separator;
                            int base = 0;
                            // The 25-entry score table is laid out by category. The index is kind
                            // + base - 1, and base grows by counts[k].length after each category,
                            // so the lengths of the counts rows must match the table
                            // layout. The bonus flags then use base + i after the four categories.
                            for (int k = 0; k < kinds.length - 1; k++) {
                                int kind = kinds[k];
                                if (kind > 0) {
                                    // Three letters double a special's value and four multiply it
                                    // by 3/2 after halving, so 1800 becomes 2700. A kind seen more
                                    // than once is then divided by 5: 1000 with four letters on a
                                    // repeat gives 1500, then 300.
                                    if (letterCount == 3) {
                                        specialScores[kind + base - 1] *= 2;
                                    } else if (letterCount == 4) {
                                        int index = kind + base - 1;
                                        specialScores[index] = specialScores[index] / 2 * 3;
                                    }
                                    if (1 < counts[k][kinds[k] - 1]) {
                                        int index = kinds[k] + base - 1;
                                        specialScores[index] = specialScores[index] / 5;
                                    }
                                    board.pendingScore += specialScores[kinds[k] + base - 1];
                                    board.caption = board.caption + separator
                                            + AppState.dataSource.getString("special" + (kinds[k] + base - 1));
                                }
                                base += counts[k].length;
                            }
                            // Bonus flags use the same scaling as the categories, but multiply
                            // before dividing: 1500 with four letters gives 2250.
                            for (int i = 0; i < flags.length; i++) {
                                if (flags[i]) {
                                    int index = base + i;
                                    int value = specialScores[index];
                                    if (letterCount == 3) {
                                        value *= 2;
                                    }
                                    if (letterCount == 4) {
                                        value = value * 3 / 2;
                                    }
                                    if (1 < counts[4][i]) {
                                        value = value / 5;
                                    }
                                    board.pendingScore += value;
                                    board.caption = board.caption + separator
                                            + AppState.dataSource.getString("special" + index);
                                }
                            }
                            // Each caption entry starts with the separator; one character is
                            // removed from the front, which strips the leading separator when it
                            // is one character long.
                            if (1 < board.caption.length()) {
                                board.caption = board.caption.substring(1);
                            }
                            // The whole sum is scaled here, turn bonus and specials together, and
                            // the last digit is dropped first: 3857 becomes 385 and then 38500.
                            // The sum always ends in 00 before it is added to the score 5000 per
                            // frame.
                            board.pendingScore = board.pendingScore / 10 * 100;

                            // 入力中のコマンドを履歴に移し、次のコマンドを用意する
                            final GameScreen reader = (GameScreen) AppState.reader;
                            // The finished command is copied into answerGrid row boardTurn - 1,
                            // then the buffer is refilled with '0', or in exhibition mode before
                            // turn 8 with the recorded command at offset length * turn + 4.
                            // Example: length 5 and turn 2 read from index 14.
                            int boardTurn = board.selectedSlot;
                            int readerTurn = reader.gameBoard.selectedSlot;
                            int start = reader.commandBuffer.length * readerTurn + 4;
                            for (int i = 0; i < reader.commandBuffer.length; i++) {
                                char[] buffer = reader.commandBuffer;
                                if (boardTurn > 0) {
                                    char[][] grid = reader.answerGrid;
                                    if (boardTurn <= grid.length) {
                                        grid[boardTurn - 1][i] = buffer[i];
                                    }
                                }
                                if (reader.exhibitionMode && readerTurn < 8) {
                                    buffer[i] = reader.answerRows[reader.currentRow][0].charAt(start + i);
                                } else {
                                    buffer[i] = '0';
                                }
                            }
                            // Resetting the frame counter restarts the per-turn timing for the new
                            // command.
                            reader.frameCounter = 0;
                        } else {
                            board.frame++;
                        }
                    } else {
                        board.frame++;
                    }
                }
                // Spinning runs only from turn 1 on and stops at landing; each axis turns by its
                // multiplier times a step that is slightly smaller on the final turn.
                int turnAfter = board.selectedSlot;
                if (turnAfter >= 1 && !board.ended) {
                    double step;
                    if (turnAfter != board.slotCount) {
                        step = 0.06981317007977318;
                    } else {
                        step = 0.06698491798698919;
                    }
                    board.rotX = board.nMul * step + board.rotX;
                    board.rotY = board.hMul * step + board.rotY;
                    board.rotZ = board.kMul * step + board.rotZ;
                }
            }
            // The switch to phase 3 goes straight through setPhase, not through nextPhase, so the
            // result save happens in this same frame.
            if (scene.gameBoard.ended) {
                scene.setPhase(3);
            }
        } else if (current == 3) {
            // The result timeline runs on the frame counter while subPhase is 0: message at 30,
            // labels cleared at 108, buttons at 120. setSubPhase(102) then resets the counter, so
            // each step happens once.
            final GameScreen scene = (GameScreen) this;
            if (scene.subPhase == 0) {
                int frame = scene.frameCounter;
                if (frame == 30) {
                    String sound;
                    String message;
                    // A new best outside exhibition mode wins over the score bands; otherwise
                    // 200000 and above is excellent, 100000 and above good, and anything lower
                    // poor.
                    if (!scene.exhibitionMode && scene.newBest) {
                        message = AppState.dataSource.getString("score_best");
                        sound = "best";
                    } else {
                        int score = scene.gameBoard.score;
                        if (200000 <= score) {
                            message = AppState.dataSource.getString("score_excellent");
                            sound = "excellent";
                        } else if (100000 <= score) {
                            message = AppState.dataSource.getString("score_good");
                            sound = "good";
                        } else {
                            message = AppState.dataSource.getString("score_poor");
                            sound = "poor";
                        }
                    }
                    scene.playSound(sound);
                    // The same message is shown twice, one label starting at x 1200 with -40 and
                    // the other at -400 with 40, as two copies entering from opposite sides.
                    scene.uiItems[0] = new AnimatedLabel(new LabelStyle(2, 62), message, 1200, -40.0);
                    scene.uiItems[1] = new AnimatedLabel(new LabelStyle(2, 62), message, -400, 40.0);
                    // The style choice depends on the first character of the localized message
                    // text, so changing the texts can change which labels flash.
                    if (message.startsWith("E")) {
                        AnimatedLabel[] items = scene.uiItems;
                        AnimatedLabel first = items[0];
                        first.flashing = true;
                        first.flashMax = 255;
                        first.flashMin = 64;
                        AnimatedLabel second = items[1];
                        second.flashing = true;
                        second.flashMax = 255;
                        second.flashMin = 64;
                    } else {
                        AnimatedLabel[] items = scene.uiItems;
                        AnimatedLabel first = items[0];
                        first.shadow = true;
                        items[1].shadow = true;
                        first.setState(255, 255, 255, 180, 0, 5, 5, 5);
                        scene.uiItems[1].setState(255, 255, 255, 180, 0, 5, 5, 5);
                    }
                } else if (frame == 108) {
                    scene.clearUiItems();
                    // In exhibition mode the result ends at frame 108 by returning to phase 0, so
                    // the buttons at frame 120 never appear.
                    if (scene.exhibitionMode) {
                        scene.exhibitionMode = false;
                        scene.setPhase(0);
                    }
                } else if (frame == 120) {
                    scene.retryButton.setVisible(true);
                    scene.toTitleButton.setVisible(true);
                    scene.sendScoreButton.setVisible(true);
                    scene.updateButtonColors();
                    scene.setSubPhase(102);
                }
            }
        }

        final SyncList deferred = this.deferredItems;
        int last = deferred.items.size() - 1;
        if (last >= 0) {
            // このリストの要素は生成されないため、ここに来ると例外になる
            Objects.requireNonNull(deferred.getByIndex(last));
            throw null;
        }
        processDeferred();
        // Drag points are cleared after every frame's update, so they hold only what arrived since
        // the previous frame.
        try {
            touchPoints.clear();
        } catch (Exception e) {
        }

        // 画面揺れ
        if (shaking) {
            int frame = frameCounter;
            // Shaking steps only on even frames. Types 0 to 2 lose 1 power per step, so the
            // default power of 15 ends the shake after 15 steps, 30 frames; types 3 to 5 keep
            // their power and end only by the countdown.
            if (frame % 2 == 0) {
                int type = shakeType;
                if (type == 0 || type == 1 || type == 2) {
                    this.shakePower--;
                }
                int power = this.shakePower;
                if (power == 0) {
                    setScreenShake(false);
                } else if (type == 3 || type == 0) {
                    // The offset flips sign each step while shrinking: from 0 with power 14 it
                    // goes to -14, then +13 on the next step.
                    shakeX = (shakeX < 0 ? 1 : -1) * power;
                } else if (type == 4 || type == 1) {
                    shakeY = (shakeY < 0 ? 1 : -1) * power;
                } else if (type == 2 || type == 5) {
                    // The direction is picked by frame % 8 and scaled by power, then truncated:
                    // power 10 with 0.7 gives an offset of 7.
                    double[] direction = (new double[][]{{0.7, -0.7}, {1.0, 0.0}, {-0.7, 0.7}, {0.0, -1.0},
                            {0.7, 0.7}, {-1.0, 0.0}, {0.0, 1.0}, {-0.7, -0.7}})[frame % 8];
                    double strength = power;
                    shakeX = (int) (direction[0] * strength);
                    shakeY = (int) (direction[1] * strength);
                }
                int countdown = shakeCountdown;
                // A positive countdown drops by one per step and stops the shake at 0; the -1 set
                // by setScreenShake(true) never reaches 0 this way.
                if (countdown > 0 && (shakeCountdown = countdown - 1) == 0) {
                    setScreenShake(false);
                }
            }
        }
        // Centre animations advance every frame in every phase, independent of the phase work
        // above.
        updateUiItems();
    }

    @Override
    public final void recordTouch(MotionEvent event) {
        // In mouse mode the pressed button stands in for the pointer id and the base class handles
        // the rest.
        if (mouseMode) {
            pointerId = event.getActionButton();
            super.recordTouch(event);
            return;
        }

        // With viewVersion above 2, every active pointer is converted to game space and checked,
        // and the method returns without calling the base class or forwarding the drag.
        if (2 < viewVersion) {
            final int pointerCount = event.getPointerCount();
            for (int i = 0; i < pointerCount; i++) {
                final int id = event.getPointerId(i);
                final int index = event.findPointerIndex(id);
                // A pointer that disappears between getPointerId and findPointerIndex gives -1 and
                // is skipped.
                if (index == -1) {
                    continue;
                }
                double x = event.getX(index);
                double y = event.getY(index);

                x = toGameX(x);
                y = toGameY(y);

                isTouchBlocked(x, y);
            }

            return;
        }

        // On the older path the base class records the move first; only the pointer at the action
        // index is then used.
        super.recordTouch(event);

        final int index = event.getActionIndex();
        pointerId = event.getPointerId(index);

        double x = event.getX(index);
        double y = event.getY(index);

        x = toGameX(x);
        y = toGameY(y);

        if (2 < viewVersion) {
            isTouchBlocked(x, y);
            return;
        }

        // While paused, drags reach neither the pad nor the widgets. The pad follows the finger
        // only once it has been selected.
        if (!this.paused) {
            //方向パッド処理
            if (this.directionButton.selected) {
                this.directionButton.onTouchMove(x, y);
            }

            //最前面のイベントにドラッグ座標を渡す
            if (eventManager.hasComponents()) {
                List widgetList = eventManager.items;
                if (widgetList.size() != 0) {
                    try {
                        final BaseWidget w = (BaseWidget) widgetList
                                .get(widgetList
                                        .size() - 1);
                        w.onDrag(
                                x, y);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    @Override
    public void setAppId(final String appId) {
        // The base class runs first so appId is in place before preferences are loaded.
        super.setAppId(appId);

        //プリファレンスの読み込み
        getSettings();

        DirectionPad directionButton;

        {
            // The pad sits 10 pixels from the left and 160 above the bottom of the draw area, 150
            // pixels in size, with translucent colors, and starts hidden until
            // setDirectionButtonVisible shows it.
            DirectionPad w = new DirectionPad(
                    10, getDrawHeight() - 160, null, "", false);
            w.offset = 150;
            w.size = 150;
            w.mode = 0;
            w.pressedColor = new ColorValue(150, 150, 150, 100);
            w.normalColor = new ColorValue(255, 255, 255, 100);

            directionButton = w;
        }

        this.directionButton = directionButton;
        directionButton.setVisible(false);

        //日本語環境では jkc フラグを立てる
        if (Locale.getDefault().getLanguage().equals("ja")) {
            putBooleanSetting("jkc", true);
            commitSettings();
        }
    }

    /** @see GameScene#directionButton */
    public void setDirectionButtonVisible(boolean v) {
        directionButton.setVisible(v);
    }

    /** @see GameScene#maxStage */
    public void setMaxStage(int maxStage) {
        this.maxStage = maxStage;
    }

    /** @see GameScene#nameSettingCheckKey */
    public void setNameSettingCheckKey(String nameSettingCheckKey) {
        this.nameSettingCheckKey = nameSettingCheckKey;
    }

    /** @see GameScene#nextPhase */
    public void setNextPhase(int nextPhase) {
        this.nextPhase = nextPhase;
    }

    /** @see GameScene#nextSubPhase */
    public void setNextSubPhase(int nextSubPhase) {
        this.nextSubPhase = nextSubPhase;
    }

    /** @see #paintEnemiesAfterMine */
    public void setPaintEnemiesAfterMine(boolean b) {
        paintEnemiesAfterMine = b;
    }

    /**
     * 画面状態の設定処理
     *
     * @param phase 次に設定する画面状態
     */
    public void setPhase(final int phase) {
        // Every phase change refreshes mouse mode, restarts the frame counter, disposes all event
        // widgets and clears the centre animations before the phase-specific setup.
        mouseMode = Platform.isDesktop();
        frameCounter = 0;
        eventManager.disposeAll();
        clearUiItems();

        final SwitchButton button = this.pauseButton;

        // The pause button is shown only in phase 2 and only when usePauseButton is on, and always
        // goes back to its on image.
        if (button != null) {
            button.setVisible(this.usePauseButton
                    && phase == 2);
            button.image = button.onImage;
        }

        if (phase == 0) {
            // Entering phase 0 clears the shared sound flag; nothing in this method sets it back.
            AppResources.appSoundEnabled = false;
        }

        // Casts this to GameScreen, so this only works on GameScreen instances.
        final GameScreen game = (GameScreen) this;

        game.setDrawMarginAfter(true);

        // Key buttons are shown only in phases 2 and 3 outside exhibition mode; the result buttons
        // are always hidden here and shown again by updateLogic at frame 120 of phase 3.
        boolean enabled = !game.exhibitionMode
                && (phase == 2 || phase == 3);
        int idx;

        for (idx = (game.keyButtons.items.size() - 1); idx >= 0; idx--) {
            ((ShapeDrawable) game.keyButtons.getByIndex(idx)).setVisible(enabled);
        }

        game.retryButton.setVisible(false);
        game.toTitleButton.setVisible(false);
        game.sendScoreButton.setVisible(false);

        game.clearPendingKeys();

        if (phase == 0) {
            final RankingScene scene = new RankingScene();
            scene.init();
            game.titleScene = scene;

            // When ranking rows are pending, the new ranking screen restores them together with
            // the previous scroll position.
            if (game.answerRows != null) {
                final String[][] records = game.answerRows;
                final int scrollOffset = game.rankingScrollOffset;

                scene.rows = records;

                scene.enterState(3);

                scene.scrollOffset = scrollOffset;

                // Up is enabled when the offset is not 0, and down while the offset is below the
                // filled row count minus 15. With 40 rows, down is enabled for offsets 0 to 24.
                scene.scrollUpButton.enabled = (scrollOffset != 0);
                scene.scrollDownButton.enabled = (scrollOffset + 15 < scene.rows.length
                        && scene.rows[scrollOffset + 15][0] != null);
                scene.focusRecordButtons();
            }

            final BaseWidget current = game.titleScene;

            // The previous top widget is disabled and the ranking screen is pushed on top enabled,
            // so only it receives input.
            List widgetList = game.eventManager.items;
            if (widgetList.size() != 0) {
                ((BaseWidget) widgetList
                        .get(widgetList
                                .size() - 1)).setEnabled(false);
            }

            current.setEnabled(true);
            widgetList.add(current);

            // Pending rows are used once; the next entry to phase 0 builds a fresh ranking screen
            // without them.
            game.answerRows = null;
        } else if (phase == 1) {
            game.setDrawMarginAfter(false);

            // secret_mode is read at the start of each play and saved with the record when the
            // play ends.
            game.isWon = game.getBooleanSetting("secret_mode", false);

            game.gameBoard.reset();

            // Every command slot and every answer row is filled with '0', the empty marker the
            // scoring code skips.
            for (idx = (game.commandBuffer.length - 1); idx >= 0; idx--) {
                for (int idx2 = (game.answerGrid.length - 1); idx2 >= 0; idx2--) {
                    game.answerGrid[idx2][idx] = '0';
                }
                game.commandBuffer[idx] = '0';
            }

            // layout
            game.onLayoutChanged();
        } else if (phase == 2) {
            game.setDrawMarginAfter(false);

            // Clearing hasBonus re-arms the frame-1 step of phase 2 in updateLogic.
            game.hasBonus = false;
        } else if (phase == 3) {
            game.setDrawMarginAfter(false);

            game.playSound("tyakuchi");

            if (!game.exhibitionMode) {
                //最高スコアを更新
                StageScene board = game.gameBoard;
                int best = StageScene.bestScore;
                int score = board.score;
                // newBest needs an earlier nonzero best that is beaten, so the first play ever
                // sets bestScore but not newBest. Example: best 0 and score 5000 give bestScore
                // 5000 and newBest false.
                game.newBest = best != 0 && best < score;
                if (best < score) {
                    StageScene.bestScore = score;
                }

                Map<String, String> data = Collections
                        .synchronizedMap(new HashMap<String, String>());
                data.put("command", game.buildScoreCode());
                data.put("secret_mode", game.isWon ? "1" : "0");

                int newScore = game.gameBoard.score;
                long now = Calendar.getInstance().getTimeInMillis();

                String[] records = game.getStringSetting(
                        getRecordKey(), "").split(",");

                List list = Collections
                        .synchronizedList(new ArrayList());

                // Empty entries are skipped. An entry that does not split into exactly four
                // plus-separated parts stays in the list with score -1 and no name.
                for (int i = 0; i < records.length; i++) {
                    if (records[i].equals("")) {
                        continue;
                    }

                    String rd = records[i];

                    ScoreRecord r = new ScoreRecord();
                    r.score = -1;

                    if (rd != null && !rd.equals("")) {
                        String[] s = rd.split("\\+");
                        if (s.length == 4) {
                            r.score = Integer.parseInt(s[0]);
                            r.time = Long
                                    .parseLong(s[1]);
                            r.command = s[2];
                            r.secretMode = s[3].equals("1");
                            r.name = "-";
                        }
                    }

                    list.add(r);
                }

                String newCommand = data.get("command");
                boolean newSecretMode = data.get("secret_mode")
                        .equals("1");

                final ScoreRecord newRecord = new ScoreRecord();
                newRecord.score = newScore;
                newRecord.name = "-";
                newRecord.time = now;
                newRecord.command = newCommand;
                newRecord.secretMode = newSecretMode;

                int pos = -1;

                if (list.size() != 0) {
                    // Only the first rankingSize places are tried. The new record goes before the
                    // first entry with a lower score or no name; equal scores with the same name
                    // stay ahead. Example: scores 900 and 500 with a new 700 give 900, 700, 500.
                    for (int i = 0; i < game.rankingSize; i++) {
                        if (i < list.size()) {
                            Object ef = null;
                            try {
                                ef = list.get(i);
                            } catch (Exception e) {
                            }

                            ScoreRecord r = (ScoreRecord) ef;
                            if (r.name != null) {
                                int order = r.score < newRecord.score ? 1
                                        : newRecord.score < r.score ? -1
                                        : -newRecord.name.compareTo(r.name);
                                if (order <= 0) {
                                    continue;
                                }
                            }
                        }

                        // Reaching the end of a shorter list within rankingSize also lands here,
                        // appending the record. If no place is found, pos stays -1 and nothing is
                        // saved.
                        list.add(i, newRecord);

                        pos = i;
                        break;
                    }
                } else {
                    list.add(newRecord);
                    pos = 0;
                }

                if (pos != -1) {
                    StringBuilder newRecordStr = new StringBuilder();
                    // Only the first rankingSize entries are written, so inserting a record pushes
                    // the last one out of a full ranking.
                    for (int i = 0; i < list.size() && i < game.rankingSize; i++) {
                        if (i != 0) {
                            newRecordStr.append(",");
                        }

                        Object obj = null;
                        try {
                            obj = list.get(i);
                        } catch (Exception e) {
                        }
                        newRecordStr.append(obj.toString());
                    }

                    game.putStringSetting(
                            getRecordKey(), newRecordStr
                                    .toString());
                    game.commitSettings();
                }
            }
        }

        // this.phase is assigned last, so code above still sees the previous phase while the new
        // one is set up.
        game.selectedChoice = 0;
        game.subPhase = 0;

        this.phase = phase;

        subPhase = 0;
    }

    /** @see GameScene#phaseAfterOpening */
    public void setPhaseAfterOpening(int phaseAfterOpening) {
        this.phaseAfterOpening = phaseAfterOpening;
    }

    /**
     * 画面揺れの開始・停止
     *
     * @param enabled
     */
    public final void setScreenShake(boolean enabled) {
        // Stopping zeroes the offsets, so drawScene goes back to an untranslated canvas.
        if (!enabled) {
            shakeY = 0;
            shakeX = 0;
            shakeCountdown = 0;
            shakePower = 0;
        } else {
            //終了は強さが 0 になったときに任せる
            shakeCountdown = -1;
            // Starting always uses power 15 with no countdown limit, and the type below is reset
            // to 0, so another shake type must be set after this call.
            shakePower = 15;
        }

        shaking = enabled;
        shakeType = 0;
    }

    /** @see GameScene#seasonalEffectDisabled */
    public void setSeasonalEffectDisabled(boolean v) {
        seasonalEffectDisabled = v;
        // The new value is stored and committed at once, so it survives a restart and appears in
        // settings exports.
        putBooleanSetting("disable_seasonal_effect", v);
        commitSettings();
    }

    /**
     * 端末内にシリーズ番号を保存する
     *
     * @param series
     */
    public void setSeries(final int series) {
        // Committed immediately, so getSeries returns the new value from the store.
        putIntSetting(series,
                "series");
        commitSettings();
    }

    /** @see GameScene#server */
    public void setServer(String server) {
        this.server = server;
    }

    /** @see GameScene#specialOpeningDone */
    public void setSpecialOpeningDone(boolean b) {
        specialOpeningDone = b;
    }

    /**
     * ステージ番号をセットする
     *
     * @param stage
     */
    public void setStage(final int stage) {
        this.stage = stage;
    }

    /**
     * 状態内状態を設定し、フレームカウンタもリセットする。
     *
     * @param subPhase
     */
    public void setSubPhase(final int subPhase) {
        // Resetting the frame counter is what lets the phase 3 timeline in updateLogic run only
        // once per subphase.
        this.subPhase = subPhase;
        this.frameCounter = 0;
    }

    /** @see GameScene#nextPhase */
    @Deprecated
    public void setTriggerToNextPhase(int state) {
        // Same effect as setNextPhase: the change is applied at the start of the next updateLogic.
        nextPhase = state;
    }

    /** @see GameScene#usePauseButton */
    public void setUsePauseButton(boolean v) {
        usePauseButton = v;
    }

    /** @see GameScene#useResetOnPausingButton */
    public void setUseResetOnPausingButton(boolean v) {
        useResetOnPausingButton = v;
    }

    /* -------------------------------------------------- */
    // メソッド(クラス)
    /* -------------------------------------------------- */

    /**
     * コンストラクタ
     *
     * @param context
     */
    public GameScene(Context context) {
        // Fields are left at their defaults here; setAppId builds the direction pad and loads
        // preferences.
        super(context);
    }

}
