/*
 * Hosts the game. onCreate builds a banner, starts an interstitial load, and creates a GameScreen
 * wired with audio, image cache, lists and drawing state, then adds it to the layout. On its first
 * call onResume performs the one-time game initialisation, and on every call it restores locale,
 * BGM and pending actions. onPause records the BGM state and pauses the game, while onDestroy
 * releases resources, saves settings and waits for the game thread. dispatchKeyEvent turns key
 * presses into game actions by phase and passes unhandled keys to the default handling. gameView
 * is shared by all of these.
 */
package jp.ne.valrevex.android.game.trampoline;

import resources.AppResources;

import app.ads.AdLoadLogger;
import app.ads.GameScreen;
import app.ads.InterstitialLoadCallback;
import app.ads.ScoreRecord;
import app.ads.UiRunnable;

import app.reader.AnimatedLabel;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.GameSurfaceView;
import app.reader.GameTimer;
import app.reader.LayoutItem;
import app.reader.PaintCanvas;
import app.reader.PrefsKeyStore;
import app.reader.SyncList;
import app.reader.TextItem;

import app.scene.ComponentGroup;
import app.scene.FinalizeSuppressor;

import app.ui.BaseWidget;
import app.ui.ComponentList;

import media.sound.MediaPlayerController;
import media.sound.MediaPlayerManager;
import media.sound.SoundEffectsFacade;
import media.sound.SoundPoolManager;

import common.FormParams;

import random.Generator;

import logging.Log2;

import cache.ImageCache;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.SSLContext;

/**
 * 起動アクティビティ。
 * 広告とゲームビューをレイアウトに乗せ、ライフサイクルをゲームビューへ伝える。
 * ゲーム処理そのものはゲームビュー側で行う。
 */
public class MainActivity extends Activity {

    /**
     * Banner ad, created in onCreate and paused, resumed and destroyed together with the activity.
     */
    public AdView adView;
    public AdManagerInterstitialAd interstitialAd;

    public GameScreen gameView;
    /**
     * Guards the one-time initialisation in onResume; cleared in onCreate, so each new activity
     * instance initialises again.
     */
    public boolean gameStarted;
    public static final int DEFAULT_STATE = 0;

    // 初期化

    @Override
    public final void attachBaseContext(Context newBase) {
        Resources orgRes = newBase.getResources();
        // attachBaseContext runs before onCreate, so on a fresh instance gameView is still null
        // and the device default locale is kept. The chosen locale becomes the JVM default and the
        // locale of the wrapped base context.
        Locale locale = this.gameView == null ? Locale.getDefault() : this.gameView.getLocale();
        Locale.setDefault(locale);
        Configuration configuration = orgRes.getConfiguration();
        configuration.setLocale(locale);
        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    /** 広告とゲームビューを生成してレイアウトに乗せる。ゲームロジック自体はviewの方で行う */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this activity is in front, hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_game);
        // Root layout that receives the banner first and the game view second, so the ad comes
        // before the game in the layout's order.
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.parent);
        Log2.tag = "game_app";
        AppResources.packageName = this.getPackageName();
        new Thread(new UiRunnable(this, 0)).start();

        // configure to show ads
        RequestConfiguration requestConfiguration
                = new RequestConfiguration.Builder()
                .setTestDeviceIds(Collections.<String>emptyList())
                .build();
        // An empty test-device list registers no device for test ads.
        MobileAds.setRequestConfiguration(requestConfiguration);

        // One request object serves both the banner and the interstitial load.
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        this.adView = new AdView(this);
        adView.setAdUnitId("<banner-ad-unit-id>");
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdLoadLogger());
        myLayout.addView(adView);
        // load interstial ad
        AdManagerInterstitialAd.load(
                this,
                "<interstitial-ad-unit-id>",
                adRequest,
                new InterstitialLoadCallback(this));

        // create game view
        this.gameStarted = false;
        // Built from the application context rather than the activity; the activity is handed over
        // separately through the activity field.
        GameScreen gameView = new GameScreen(this.getApplicationContext());
        // Alternate keys read by dispatchKeyEvent. Indexes 0 to 3 (I, K, J, L) pair with up, down,
        // left and right, and index 4 (Z) confirms the phase-3 menu choice, as MOVE_END and SPACE
        // do.
        gameView.keyCodes = new int[]{KeyEvent.KEYCODE_I, KeyEvent.KEYCODE_K, KeyEvent.KEYCODE_J,
                KeyEvent.KEYCODE_L, KeyEvent.KEYCODE_Z, KeyEvent.KEYCODE_X};

        gameView.runMspf = 1000.0 / 30;
        // Base and current drawing size both start at 800 by 500.
        gameView.baseDrawWidth = 800;
        gameView.drawWidthSetting = 800;
        gameView.baseDrawHeight = 500;
        gameView.drawHeightSetting = 500;
        gameView.appGroup = "game";
        gameView.activity = this;
        new Handler();
        gameView.paint = new Paint();
        Context context = this.getApplicationContext();
        // The view registers itself for its own surface's lifecycle callbacks.
        gameView.getHolder().addCallback(gameView);
        MediaPlayerController bgmPlayer = new MediaPlayerController(context);
        MediaPlayerManager bgmManager = new MediaPlayerManager(context);
        bgmManager.enabled = true;
        bgmManager.resourceIds = new HashMap<>();
        bgmManager.lock = new Object();
        // The BGM controller delegates to a manager that starts enabled, with an empty resource
        // map and its own lock object.
        bgmPlayer.manager = bgmManager;
        gameView.bgmPlayer = bgmPlayer;
        SoundEffectsFacade soundPlayer = new SoundEffectsFacade(context);
        SoundPoolManager soundManager = new SoundPoolManager(context);
        soundManager.soundPool = null;
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Up to five sounds can play at once, and the attributes mark them as game audio.
        soundManager.soundPool = new SoundPool.Builder().setAudioAttributes(attributes).setMaxStreams(5).build();
        soundManager.sourceIds = new HashMap<>();
        soundManager.streamIds = new HashMap<>();
        soundPlayer.effects = soundManager;
        gameView.soundPlayer = soundPlayer;
        gameView.touchPoints = Collections.synchronizedList(new ArrayList<>());
        // The view is also the gesture listener, so it receives the detector's gesture callbacks
        // for its touch input.
        gameView.gestureDetector = new GestureDetector(context, gameView);
        new FormParams(3);
        Resources res = gameView.getResources();
        // Maps kept from an earlier start in this process are emptied below, their bitmaps recycled.
        if (ImageCache.bitmaps == null) {
            ImageCache.bitmaps = new HashMap<>();
        }
        if (ImageCache.bitmapSets == null) {
            ImageCache.bitmapSets = new HashMap<>();
        }
        for (Bitmap b : ImageCache.bitmaps.values()) {
            if (b != null) {
                b.recycle();
            }
        }
        ImageCache.bitmaps.clear();
        // Sets are recycled row by row; only the outer array is null-checked, so each row and each
        // bitmap in a set must be non-null.
        for (Bitmap[][] a : ImageCache.bitmapSets.values()) {
            if (a != null) {
                for (int i = a.length - 1; i >= 0; --i) {
                    for (int j = a[i].length - 1; j >= 0; --j) {
                        a[i][j].recycle();
                    }
                }
            }
        }
        ImageCache.bitmapSets.clear();
        // Resources and a fresh cache instance are installed only after the old entries are gone,
        // so the new instance starts from empty maps.
        ImageCache.resources = res;
        ImageCache.instance = new ImageCache(false);
        gameView.sprites = new ArrayList<>();
        gameView.spareList = new ArrayList<>();
        gameView.deferredKeys = new ArrayList<>();
        gameView.deferredFlags = new ArrayList<>();
        gameView.deferredSaves = new ArrayList<>();
        gameView.deferredLoads = new ArrayList<>();
        gameView.deferredCounters = new ArrayList<>();
        gameView.settingsCache = new HashMap<>();
        gameView.marginColor = Color.BLACK;
        gameView.useHardwareAcceleration = true;
        gameView.drawMarginAfter = true;
        gameView.recordingEnabled = true;
        gameView.viewScale = 1.0F;
        gameView.inverseScale = 1.0F;
        gameView.drawScale = 1.0;
        AppUtil.currentActivity = this;
        PaintCanvas graphics = new PaintCanvas();
        graphics.canvas = new Canvas();
        graphics.paint = new Paint();
        graphics.matrixStack = new ArrayList<>();
        graphics.buffer = new ArrayList<>();
        // Drawing state for the view: a reusable Canvas and Paint plus two empty lists.
        gameView.skmGraphics = graphics;
        gameView.pendingAdds = new SyncList();
        gameView.pendingRemovals = new SyncList();
        gameView.usePauseButton = true;
        gameView.useResetOnPausingButton = true;
        gameView.rankingSize = 10;
        gameView.nameSettingCheckKey = "ns_ch";
        ComponentList cl = new ComponentList();
        cl.items = Collections.synchronizedList(new ArrayList<>());
        gameView.eventManager = cl;
        ComponentGroup windowGroup = new ComponentGroup();
        windowGroup.children = new SyncList();
        gameView.mine = windowGroup;
        gameView.map = new FinalizeSuppressor();
        // Fixed room for twenty labels.
        gameView.uiItems = new AnimatedLabel[20];
        gameView.effectsBack = new SyncList();
        gameView.effectsFront = new SyncList();
        gameView.enemies = new SyncList();
        gameView.mineMembers = new SyncList();
        gameView.deferredItems = new SyncList();
        gameView.labels = new SyncList();
        gameView.menuButtons = new SyncList();
        gameView.phaseAfterOpening = 1;
        gameView.server = "https://game-site.example";
        gameView.setRunFps(21);
        gameView.setButtonMouseOverEnabled(true);
        gameView.setShowFocusLost(false);
        // Language codes checked by onResume; a device language missing from this list falls back
        // to English.
        String[] supportedLangList = {"ja", "en", "tr", "pt", "es", "zh", "zh_TW"};
        gameView.setSupportedLangs(supportedLangList);
        BaseWidget.useBaseSize = true;
        BaseWidget.relayoutOnEnter = true;
        // Assigned before addView, so the view's later callbacks run with gameView already set.
        this.gameView = gameView;
        myLayout.addView(gameView);
        // Asks Play services to update the security provider, then creates a TLS 1.3 context and
        // engine; any of the listed failures is only logged as a warning and start-up continues.
        try {
            ProviderInstaller.installIfNeeded(getApplicationContext());
            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
            sslContext.init(null, null, null);
            sslContext.createSSLEngine();
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException
                | NoSuchAlgorithmException | KeyManagementException e) {
            Log.w(Log2.tag, "****** SSL handshake error");
        }
    }

    /**
     * Banner width in density-independent pixels: the display's pixel width divided by its
     * density, truncated. For example, 1080 px at density 2.625 gives 411, which sizes an anchored
     * adaptive banner for the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Here, an anchored adaptive size is used.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // ライフサイクル関連　それぞれの時点でやるべきことをやる

    /** 終了時の処理 */
    @Override
    public final void onDestroy() {
        GameScreen view = this.gameView;
        ScoreRecord sr = view.scoreRecord;
        // A leftover score record is flagged done and detached; onResume does the same on every
        // resume.
        if (sr != null) {
            sr.done = true;
            view.scoreRecord = null;
        }
        view.releaseMedia();
        view.releaseSounds();
        view.releaseBitmaps();
        view.clearLists();
        view.clearLists();
        view.releaseViews();
        // The sound and BGM flags are written before the settings editor below is committed.
        view.putBooleanSetting("isSoundEnabled", view.soundPlayer.enabled);
        view.putBooleanSetting("isBgmEnabled", view.bgmPlayer.enabled);
        // Editor.commit writes synchronously; clearing editor and settings afterwards leaves the
        // view with no settings store.
        PrefsKeyStore store = view.settings;
        if (store != null) {
            SharedPreferences.Editor editor = store.editor;
            if (editor != null) {
                editor.commit();
                store.editor = null;
            }
            view.settings = null;
        }
        // running is cleared first; the loop then blocks onDestroy until the game thread is no
        // longer alive.
        view.running = false;
        if (view.gameThread != null) {
            // ゲームスレッドの終了を待つ
            while (view.gameThread.isAlive()) {}
        }
        view.gameThread = null;
        adView.destroy();
        super.onDestroy();
    }

    /**
     * キー入力をゲームビューで処理する。
     * ゲームビューで処理しなかった入力はActivityの既定処理へ回す。
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP and ACTION_DOWN are examined; any other action, or a null gameView, goes
        // straight to the default handling.
        GameScreen view = this.gameView;
        if (view != null) {
            int keyCode;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                keyCode = event.getKeyCode();
                boolean shift = event.isShiftPressed();
                boolean ctrl = event.isCtrlPressed();
                boolean alt = event.isAltPressed();
                // Any key release clears retryPrompt, which re-enables the key-down handling
                // below.
                view.retryPrompt = false;
                // 方向キーを離した時の処理は無い
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == view.keyCodes[0]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == view.keyCodes[1]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == view.keyCodes[2]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == view.keyCodes[3]) {
                }
                // 英字キーの押下状態を解除する
                if (KeyEvent.KEYCODE_A <= keyCode
                        && keyCode <= KeyEvent.KEYCODE_Z) {
                    // KEYCODE_A to KEYCODE_Z are consecutive codes, so the offset indexes
                    // usedColumns 0 to 25; KEYCODE_C, for example, gives 2.
                    view.usedColumns[keyCode - KeyEvent.KEYCODE_A] = false;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keyCode = event.getKeyCode();
                boolean shift = event.isShiftPressed();
                boolean ctrl = event.isCtrlPressed();
                boolean alt = event.isAltPressed();
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == view.keyCodes[0]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == view.keyCodes[1]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == view.keyCodes[2]) {
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == view.keyCodes[3]) {
                }
                // While retryPrompt is set, every key down skips this block and reaches the
                // default handling until some key is released.
                if (!view.retryPrompt) {
                    // break時はActivityの既定処理へ回す
                    toActivity:
                    {
                        // Any key down, including an auto-repeat, leaves exhibition mode and sets
                        // phase 0, and it is consumed without touching usedColumns.
                        if (view.exhibitionMode) {
                            view.exhibitionMode = false;
                            view.setPhase(0);
                        } else {
                            // 英字キーを押す
                            if (KeyEvent.KEYCODE_A <= keyCode
                                    && keyCode <= KeyEvent.KEYCODE_Z) {
                                // すでに押してある
                                if (view.usedColumns[keyCode - KeyEvent.KEYCODE_A]) {
                                    // A letter still marked from its first key down, such as an
                                    // auto-repeat, is passed on instead of being handled twice.
                                    break toActivity;
                                }
                                view.usedColumns[keyCode - KeyEvent.KEYCODE_A] = true;
                            }
                            // Outside exhibition mode, key 5 toggles isWon in every phase and
                            // saves it at once under "secret_mode".
                            if (keyCode == KeyEvent.KEYCODE_5) {
                                view.isWon = !view.isWon;
                                view.putBooleanSetting("secret_mode", view.isWon);
                                view.commitSettings();
                            } else if (view.phase == 1) {
                                // Phase 1 only moves frameCounter forward to maxPosition - 1,
                                // never backward; for maxPosition 120 it becomes 119. The key is
                                // still passed on afterwards.
                                if (view.frameCounter < view.maxPosition - 1) {
                                    view.frameCounter = view.maxPosition - 1;
                                }
                                break toActivity;
                            } else if (view.phase == 2) {
                                // 英字キーを空いているコマンドバッファに入れる
                                if (view.gameBoard.isAimed()
                                        && !view.paused
                                        && KeyEvent.KEYCODE_A <= keyCode && keyCode <= KeyEvent.KEYCODE_Z) {
                                    // The first slot holding '0' takes the letter as keyCode + 36,
                                    // which maps KEYCODE_A (29) to 'A' (65) and KEYCODE_Z (54) to
                                    // 'Z' (90). When no slot is free the key is passed on.
                                    for (int slot = 0; slot < view.commandBuffer.length; slot++) {
                                        if (view.commandBuffer[slot] == '0') {
                                            view.commandBuffer[slot] = (char) (keyCode + 36);
                                            Log2.trace("view event done");
                                            return true;
                                        }
                                    }
                                }
                                break toActivity;
                            } else if (view.phase == 3) {
                                // Until subPhase is 102, a key only advances frameCounter to at
                                // least 107 and is passed on.
                                if (view.subPhase != 102) {
                                    if (view.frameCounter < 107) {
                                        view.frameCounter = 107;
                                    }
                                    break toActivity;
                                }
                                // While a score record exists and is not done, keys are passed on
                                // too.
                                if (view.scoreRecord != null && !view.scoreRecord.done) {
                                    break toActivity;
                                }
                                // Set before the key is examined, so when AppUtil.hasHpeFeature()
                                // is false every following key down is passed on until a key
                                // release clears it.
                                view.retryPrompt = !AppUtil.hasHpeFeature();
                                if (keyCode == view.keyCodes[4]
                                        || keyCode == KeyEvent.KEYCODE_MOVE_END
                                        || keyCode == KeyEvent.KEYCODE_SPACE
                                ) {
                                    view.markKeyDirty("cursor");
                                    // Choice 0 clicks retry, 1 clears retryPrompt and submits the
                                    // score, and 2 clicks back to the title. Any other value does
                                    // nothing, yet the key is still consumed.
                                    switch (view.selectedChoice) {
                                        case 0:
                                            view.retryButton.onClick();
                                            break;
                                        case 1:
                                            view.retryPrompt = false;
                                            view.submitScore();
                                            break;
                                        case 2:
                                            view.toTitleButton.onClick();
                                            break;
                                    }
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                                        || keyCode == view.keyCodes[0]) {
                                    view.markKeyDirty("cursor");
                                    // selectedChoice wraps within 0 to 2: up from 0 gives 2, and down
                                    // from 2 gives 0.
                                    if (--view.selectedChoice < 0) {
                                        view.selectedChoice = 2;
                                    }
                                    view.updateButtonColors();
                                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                                        || keyCode == view.keyCodes[1]) {
                                    view.markKeyDirty("cursor");
                                    if (++view.selectedChoice > 2) {
                                        view.selectedChoice = 0;
                                    }
                                    view.updateButtonColors();
                                } else {
                                    break toActivity;
                                }
                            } else {
                                break toActivity;
                            }
                        }
                        Log2.trace("view event done");
                        return true;
                    }
                }
            }
        }
        Log2.trace("super process");
        return super.dispatchKeyEvent(event);
    }

    /**
     * 一時停止時の処理。BGMが有効なら止め、ゲームビューを一時停止する。
     */
    @Override
    public final void onPause() {
        GameSurfaceView view = this.gameView;
        // updateSkipped and bgmWasEnabled are read back by onResume, which resumes BGM only if it
        // was enabled here and the game is not paused then.
        view.updateSkipped = true;
        MediaPlayerController bgm = view.bgmPlayer;
        view.bgmWasEnabled = bgm.enabled;
        if (view.bgmWasEnabled) {
            bgm.pause();
        }
        view.pauseGame();
        adView.pause();
        super.onPause();
    }

    /**
     * 復帰時の処理。
     * 初回はゲーム・Android側の各種初期化もここで行う。
     */
    @Override
    public final void onResume() {
        // start game
        if (!this.gameStarted) {
            // Set first, so the block runs once per activity instance even if a step below throws.
            this.gameStarted = true;
            // init game
            GameScreen gameView = this.gameView;
            gameView.timer = new GameTimer();
            // Each start-up step has its own try, so a failure is printed, logged and followed by
            // startBackgroundTask while the later steps still run.
            try {
                gameView.textStyle = new FormParams(3);
                gameView.initGlobals();
            } catch (Exception e) {
                e.printStackTrace();
                gameView.logError(e);
                gameView.startBackgroundTask();
            }
            try {
                gameView.loadResources();
            } catch (Exception e) {
                e.printStackTrace();
                gameView.logError(e);
                gameView.startBackgroundTask();
            }
            try {
                gameView.initDefaults();
            } catch (Exception e) {
                e.printStackTrace();
                gameView.logError(e);
                gameView.startBackgroundTask();
            }
            try {
                gameView.applySettings();
            } catch (Exception e) {
                e.printStackTrace();
                gameView.logError(e);
                gameView.startBackgroundTask();
            }
            try {
                gameView.onReset();
            } catch (Exception e) {
                e.printStackTrace();
                gameView.logError(e);
                gameView.startBackgroundTask();
            }
            gameView.shakeY = 0;
            gameView.shakeX = 0;
            gameView.shakeCountdown = 0;
            gameView.shakePower = 0;
            gameView.shaking = false;
            // The button's position is getSize()/2 + 5 across and (2 * paddingY + size)/2 + 5
            // down. With a size of 40 and paddingY 10 that gives 25 and 35.
            gameView.pauseButton = gameView.getNewPauseButton();
            gameView.pauseButton.setPosition(gameView.pauseButton.getSize() / 2 + 5,
                    (gameView.pauseButton.paddingY * 2 + gameView.pauseButton.size) / 2 + 5);
            gameView.pauseButton.setFocused(false);
            if (gameView.pauseButton != null) {
                // Removing before adding keeps one entry for a button that was present once and
                // moves it to the end of sprites.
                gameView.sprites.remove(gameView.pauseButton);
                gameView.sprites.add(gameView.pauseButton);
            }
            // The run_count setting is read with 0 as the fallback argument, written back one
            // higher and committed right away.
            gameView.putIntSetting(gameView.getIntSetting(0, "run_count") + 1, "run_count");
            gameView.commitSettings();
            long pck;
            PrefsKeyStore store = gameView.settings;
            if (store != null) {
                SharedPreferences prefs = store.prefs;
                // getLong throws ClassCastException when the key holds a float, so the float
                // reading is tried next; if that also fails, the first exception is rethrown.
                try {
                    pck = prefs.getLong("p_ck", 0L);
                } catch (Exception e) {
                    // float型で保存されている場合の読み出し
                    try {
                        pck = (long) prefs.getFloat("p_ck", 0F);
                    } catch (Exception e2) {
                        throw e;
                    }
                }
            } else {
                pck = 0L;
            }
            // 記録時刻から1〜3日経過していればフェーズを切り替える
            if (pck != 0L) {
                FormParams textStyle = AppState.textStyle;
                long divisor = 2;
                // 86,400,000 ms is one day. For an integral next() the remainder is -1, 0 or 1, so
                // term is one to three days; a remainder of 1 gives 3 * 86,400,000 = 259,200,000.
                int term = (int) (((Generator) textStyle.random).next() % divisor + divisor) * 86_400_000;
                long term2 = Calendar.getInstance().getTimeInMillis() - pck;
                // The phase switches only when more than term milliseconds have passed since the
                // time stored in p_ck.
                if (term < term2) {
                    gameView.setPhase(-10000);
                }
            }
            // Moves the button 50 units down from its current centre.
            gameView.pauseButton.setPosition(gameView.pauseButton.centerX, gameView.pauseButton.centerY + 50);
        }
        // Runs on every resume. Every sprite except the pause button is removed, walking backward
        // so removals do not shift unvisited entries. Each spare item is then queued into
        // pendingAdds in reverse list order.
        if (this.gameView.removeAllUis) {
            ArrayList<LayoutItem> list = this.gameView.sprites;
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i) != this.gameView.pauseButton) {
                    list.remove(i);
                }
            }
            ArrayList<TextItem> spareList = this.gameView.spareList;
            for (int i = spareList.size() - 1; i >= 0; i--) {
                TextItem sprite = spareList.get(i);
                this.gameView.pendingAdds.add(sprite);
            }
        }
        // ロケール設定を復旧する。未対応の言語なら英語にする
        String lang = Locale.getDefault().getLanguage();
        String[] supportedLangList = this.gameView.supportedLangs;
        if (supportedLangList != null) {
            int lastIdx = supportedLangList.length - 1;
            while (lastIdx >= 0 && !(this.gameView.supportedLangs[lastIdx].equals(lang))) {
                lastIdx--;
            }
            if (lastIdx == -1) {
                lang = "en";
            }
        }
        // The computed language is passed to getStringSetting with the "lang" key, and its result
        // is what applyLanguage receives.
        this.gameView.applyLanguage(this.gameView.getStringSetting("lang", lang));
        // 再表示
        GameScreen v = this.gameView;
        ScoreRecord sr = v.scoreRecord;
        if (sr != null) {
            sr.done = true;
            v.scoreRecord = null;
        }
        v.applyPendingAction();
        if (AppState.settings != null) {
            AppState.settings.startConnection();
        }
        // initGlobals runs on every resume, in addition to the first-time call above.
        v.initGlobals();
        // Only a resume after onPause, which set updateSkipped, restores BGM, and it clears the
        // flag so the next resume does not repeat it.
        if (v.updateSkipped) {
            v.updateSkipped = false;
            if (v.bgmWasEnabled) {
                if (!v.paused) {
                    v.bgmPlayer.resume();
                }
            }
        }
        v.applyLocale();
        super.onResume();
        adView.resume();
    }
}
