/*
 * Runs a game on a SurfaceView with two threads. dispatchTouchEvent on the UI thread records
 * touches or passes them to handlers, while run() loops on a thread started by surfaceCreated
 * until surfaceDestroyed clears running. Each frame takes restart and pause requests, handles
 * paused-menu touches or runs updateLogic, hands queued layout items to the UI thread, plays
 * queued sounds, clears touches and draws if budget remains. computeViewScale sets the scale and
 * margins that drawFrame applies and toGameX/toGameY undo. Settings use a preferences store chosen
 * by setAppId, and the URL getters fill in the app id, group and language.
 */
package app.reader;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.GameScreen;
import app.ads.StageScene;
import app.scene.Camera;
import app.scene.GameScene;
import app.tasks.SceneTask;
import app.ui.BaseWidget;
import cache.ImageCache;
import jp.ne.valrevex.android.game.trampoline.R;
import media.sound.MediaPlayerController;
import media.sound.MediaPlayerManager;
import media.sound.SoundEffectsFacade;
import media.sound.SoundPoolManager;
import resources.AppResources;
import util.TextUtil;

/**
 * Base view for a game: a SurfaceView whose own thread (run) updates logic and draws at a fixed
 * frame budget. It letterboxes a logical drawing area of baseDrawWidth x baseDrawHeight into the
 * surface. Several methods cast this to GameScene or GameScreen, so a subclass must be one of
 * those.
 */
public abstract class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback,
        Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    /**
     * dispatchTouchEvent passes every event here before anything else, so this must be assigned
     * before the first touch arrives.
     */
    public GestureDetector gestureDetector;
    /**
     * Raw view-pixel touch positions, convert them with toGameX/toGameY. run() clears this at the
     * end of every frame, so a point lives for one frame only. The UI thread adds to it while the
     * game thread reads it, so it is a synchronized list.
     */
    public List touchPoints;

    /**
     * Milliseconds per frame, set by setRunFps, e.g. 60 fps gives 16.67.
     */
    public double runMspf;
    /**
     * running is the loop condition. pauseRequested and pendingRestart are requests that run()
     * takes at the start of the next frame and then clears. recordingEnabled gates markKeyDirty,
     * and useHardwareAcceleration matters only from API 26.
     */
    public boolean running, pauseRequested, paused, updateSkipped,
            pendingRestart, recordingEnabled, useHardwareAcceleration;
    /**
     * drawMarginAfter draws the bars on top of the scene instead of under it. mouseMode records
     * only moves and reads the action button instead of a pointer id.
     */
    public boolean drawMarginAfter, removeAllUis, pendingFlush, mouseMode;
    /**
     * viewType picks the resize rule in surfaceChanged, and drawWidthSetting/drawHeightSetting are
     * the starting size that type 1 widens. viewVersion picks how a lifted extra finger is
     * handled, and pointerCountdown counts those lifts down for version 2 and below.
     */
    public int viewType, viewVersion, baseDrawWidth, baseDrawHeight,
            pointerId, drawWidthSetting, drawHeightSetting, marginColor, pointerCountdown;
    /**
     * Set by computeViewScale. viewScale maps logical units to pixels, inverseScale is its
     * reciprocal that drawMargins uses to undo it, and the margins are the pixel offsets of the
     * logical area.
     */
    public float viewScale, inverseScale, viewMarginX, viewMarginY;
    /**
     * One pixel larger than the surface, as computeViewScale sets them. drawMargins uses them as
     * the far edges of the bars.
     */
    public int viewWidth, viewHeight;

    /**
     * Only divides the base size in getDrawWidth and getDrawHeight. drawFrame scales by viewScale
     * and never reads it.
     */
    public double drawScale;

    /**
     * touchX/touchY hold the last position recordTouch saw, in view pixels. pointerX/pointerY hold
     * the last lifted pointer when viewVersion is above 2.
     */
    public float touchX, touchY, pointerX, pointerY;

    /**
     * Replaced by a new thread on every surfaceCreated and joined in surfaceDestroyed.
     */
    public Thread gameThread;
    public Activity activity;
    public Locale locale;
    public MediaPlayerController bgmPlayer;
    public SoundEffectsFacade soundPlayer;
    /**
     * TextItems that drawFrame draws from the last index to the first, and that run() resets
     * before each unpaused updateLogic.
     */
    public ArrayList sprites;
    /**
     * Null until setAppId. While it is null, every get*Setting returns its default, and every
     * put*Setting and commitSettings does nothing.
     */
    public PrefsKeyStore settings;
    /**
     * drawFrame points its canvas and paint at the canvas locked for the current frame, so it
     * reaches the surface only during drawFrame.
     */
    public PaintCanvas skmGraphics;
    public ViewGroup layout;
    public String appGroup;
    /**
     * One-shot extra sleep after the next frame. run() resets it to 0 after use.
     */
    public int sleepRequestMs;

    public GameTimer timer;
    /**
     * Counts unpaused frames. It goes up before updateLogic, and reset, paused and skipped frames
     * leave it unchanged.
     */
    public int frameCounter;

    public Paint paint;

    public int[] locationBuffer;
    /**
     * Whether BGM was on when the Activity paused, so resume restarts only music that was playing.
     */
    public boolean bgmWasEnabled;

    /**
     * Called on the UI thread from dispatchTouchEvent when the first finger goes down. Mouse mode
     * never calls it.
     */
    public abstract void onTouchDown(MotionEvent ev);

    /**
     * Called when the last finger goes up. It is also called for pointer-ups once pointerCountdown
     * reaches zero, when viewVersion is 2 or below.
     */
    public abstract void onTouchUp(MotionEvent ev);

    /**
     * Called on the game thread with the canvas already translated and scaled, so it draws in
     * logical units.
     */
    public abstract void drawScene(PaintCanvas g);

    /**
     * Runs on the game thread once per unpaused, unskipped frame, after the sprites are reset. An
     * exception is logged, and that frame's layout changes wait for a later frame.
     */
    public abstract void updateLogic();

    /**
     * Drawn only while paused, after drawScene and before the sprites, so the sprites appear above
     * it.
     */
    public abstract void drawOverlay(PaintCanvas g);

    /**
     * Called from surfaceChanged after the scale, the margins and, for view type 1, the base size
     * have been updated.
     */
    public abstract void onLayoutChanged();

    /**
     * Runs on the game thread when pendingRestart is found, and that frame does nothing else.
     */
    public abstract void onReset();

    public HashMap settingsCache;

    /**
     * Sound requests for the game thread. run() empties them only on unpaused, unskipped frames,
     * so requests made while paused wait until play resumes.
     */
    public ArrayList spareList, deferredKeys, deferredFlags, deferredSaves, deferredLoads,
            deferredCounters;
    /**
     * Non-TextItem layout items queued by addObject and removeObject. run() moves them into a
     * SceneTask for the UI thread after updateLogic.
     */
    public SyncList pendingRemovals, pendingAdds;

    /**
     * The URL getters put it in place of "$a", and setAppId uses it as the prefix of the
     * preferences file.
     */
    public String appId;
    /**
     * Read by applyLocale in the hyphen form, e.g. "zh-TW".
     */
    public String localeTag;
    public String[] supportedLangs;

    /**
     * Each app id gets its own preferences file, so changing the id switches to a different
     * settings store.
     */
    public void setAppId(String appId) {
        this.appId = appId;

        Context ctx = getContext();
        PrefsKeyStore s = new PrefsKeyStore();
        // Mode 0 is Context.MODE_PRIVATE. For example, appId "trampoline" opens the file
        // "trampoline_pref".
        s.prefs = ctx.getSharedPreferences(appId + "_pref", 0);
        // The old store is dropped, so values staged on it and not yet committed are never saved
        // by commitSettings.
        this.settings = s;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppGroup(String appGroup) {
        this.appGroup = appGroup;
    }

    public String getAppGroup() {
        return appGroup;
    }

    /**
     * localeTag must be non-null. A tag with a hyphen becomes language plus country, e.g. "zh-TW"
     * gives ("zh", "TW"). Anything after a second hyphen is ignored.
     */
    public final void applyLocale() {
        Locale l;

        // A tag with no hyphen, e.g. "ja", becomes a locale with a language only.
        if (localeTag.contains("-")) {
            String[] s = localeTag.split("-");
            l = new Locale(s[0], s[1]);
        } else {
            l = new Locale(localeTag);
        }

        this.locale = l;
        // This changes the default for the whole process, so later Locale.getDefault calls and
        // default formatting follow this language.
        Locale.setDefault(l);

        Context app = activity.getBaseContext();
        Configuration config = app.getResources().getConfiguration();
        config.setLocale(l);

        // Only the Resources of this configuration context are kept, so strings resolve in the
        // chosen language.
        Context locContext = app.createConfigurationContext(config);
        AppResources a = new AppResources(6, false);
        a.resources = locContext.getResources();
        a.cache = new HashMap();
        // Both resource sources are replaced with the same localized object. The URL getters and
        // logError read "lang" from fallbackSource, so this must run before them.
        ActivityHolder.instance = AppState.fallbackSource = AppState.dataSource = a;
    }

    /**
     * Fits the logical area into the surface with one uniform scale, the smaller of the two
     * ratios, and centres it. Example: base 480x800 on 1080x1920 gives scaleX 2.25 and scaleY 2.4,
     * so scale 2.25, marginX 0, marginY (1920-1800)/2 = 60. The axis with the smaller ratio always
     * gets a zero margin. The base sizes must be positive, or the scale becomes Infinity or NaN.
     */
    public final void computeViewScale(int currentWidth, int currentHeight) {
        float scaleX = ((float) currentWidth) / baseDrawWidth;
        float scaleY = ((float) currentHeight) / baseDrawHeight;

        viewScale = (scaleX < scaleY) ? scaleX : scaleY;
        inverseScale = 1 / viewScale;
        viewMarginX = (currentWidth - baseDrawWidth * viewScale) / 2;
        viewMarginY = (currentHeight - baseDrawHeight * viewScale) / 2;

        // For a 1080x1920 surface these become 1081 and 1921.
        viewWidth = currentWidth + 1;
        viewHeight = currentHeight + 1;
    }

    public static String buildTranslationUrl(String appId) {
        String l = AppState.fallbackSource.getString("lang");
        // There is no "ja" translation page, so Japanese readers get the English one.
        if (l.equals("ja")) l = "en";
        // "$a" is filled first and "$l" next. For example, appId "trampoline" with lang "fr" ends
        // the path in "trampoline/translation_fr.html".
        String u = "https://games.example/soft/translation/$a/translation_$l.html"
                .replace("$a", appId);
        u = u.replace("$l", l);

        return u;
    }

    public String getTranslationUrl() {
        String id = getAppId();
        return buildTranslationUrl(id);
    }

    /**
     * Unlike the URL getters, this tolerates being called before a resource source exists.
     */
    public static boolean isCjkLanguage() {
        if (AppState.fallbackSource == null) return false;
        String l = AppState.fallbackSource.getString("lang");
        if (l.equals("ja")) return true;
        if (l.equals("zh") || l.equals("zh_TW")) return true;
        return false;
    }

    public String getDownloadUrl() {
        String l = AppState.fallbackSource.getString("lang");
        // replace binds tighter than +, so "$a" is substituted only inside the second literal. The
        // placeholder must stay in that part.
        String u = "https://play.google.com/store/apps/details?"
                + "id=com.example.android.game.$a&lang=$l".replace("$a", getAppId());
        u = u.replace("$l", l);
        return u;
    }

    public String getGameListUrl() {
        String l = AppState.fallbackSource.getString("lang");
        // Only the language is filled in; the app id plays no part here.
        String u = "https://play.google.com/store/apps/developer?id=example_dev&hl=$l";
        return u.replace("$l", l);
    }

    public String getSupportMeUrl() {
        return "https://www.patreon.com/example_dev";
    }

    public String getFaqUrl() {
        String l = AppState.fallbackSource.getString("lang");
        return "https://games.example/soft/game/faq_app.html?lang=$l".replace("$l", l);
    }

    public String getPrivacyPolicyUrl() {
        String id = getAppId();
        // appGroup must be set first, because String.replace throws NullPointerException for a
        // null replacement. The same holds for getMaterialListUrl.
        String u = "https://games.example/soft/$group/$a/privacy_policy.html?lang=$l".replace("$group", appGroup);
        u = u.replace("$a", id);
        String l = AppState.fallbackSource.getString("lang");
        return u.replace("$l", l);
    }

    public String getRegisterUserUrl() {
        String l = AppState.fallbackSource.getString("lang");
        return "https://games.example/cgi-bin/tool/admin_user.html?lang=$l".replace("$l", l);
    }

    public String getRegisterScoreUrl() {
        String id = getAppId();
        // This is the only URL here without a language parameter.
        return "https://games.example/soft/game/$a/register_score.cgi".replace("$a", id);
    }

    public String getRankingUrl() {
        String id = getAppId();
        String u = "https://games.example/soft/game/$a/print_score.cgi?lang=$l".replace("$a", id);
        String l = AppState.fallbackSource.getString("lang");
        return u.replace("$l", l);
    }

    public String getMaterialListUrl() {
        String id = getAppId();
        String u = "https://games.example/soft/$group/$a/material.html?lang=$l".replace("$group", appGroup);
        u = u.replace("$a", id);
        String l = AppState.fallbackSource.getString("lang");
        return u.replace("$l", l);
    }

    /**
     * Returns "" when the package cannot be found.
     */
    public String getVersionName() {
        String versionName = "";
        Context c = activity;
        try {
            PackageInfo pi = c.getApplicationContext().getPackageManager()
                    .getPackageInfo(c.getApplicationContext().getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
        }
        return versionName;
    }

    public GameSurfaceView(Context ctx) {
        // Only the SurfaceView is built. touchPoints, the lists, settings, the sound players and
        // runMspf start null or zero, and must be assigned before run() or the touch handlers use
        // them.
        super(ctx);
    }

    /**
     * Valid only when this is a GameScreen. The rows of answerGrid match gameBoard.slotCount (8)
     * and its columns match commandBuffer's length (5), so change them together.
     */
    public final void initDefaults() {
        GameScreen ma = (GameScreen) this;
        // Through setAppId this also opens the "trampoline_pref" store, replacing any store opened
        // earlier.
        ma.setAppId("trampoline");

        ma.rankingSize = 50;
        ma.maxPosition = 60;

        ma.gameBoard = new StageScene();
        ma.uiItems = new AnimatedLabel[10];
        ma.commandBuffer = new char[5];
        ma.answerGrid = new char[8][5];
        ma.usedColumns = new boolean[26];

        ma.gameBoard.slotCount = 8;
        ma.scoreLabelStyle = new LabelStyle(1, 14);
        ma.secretStyle = new LabelStyle(1, 24);
        ma.buttonStyle = new LabelStyle(1, 24);

        this.setOnGenericMotionListener(new GenericMotionListener(this));
    }

    /**
     * drawFrame has already applied translate(margin) then scale(viewScale). Scaling by the
     * inverse and then translating back cancels both, so the bars are drawn in surface pixels.
     * save/restore gives the game transform back afterwards.
     */
    public final void drawMargins(Canvas g) {
        // A new Paint is made on every call, so a marginColor change shows on the next frame.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(marginColor);

        int s = g.save();
        g.scale(inverseScale, inverseScale);
        g.translate(-viewMarginX, -viewMarginY);

        // Bars are drawn only for margins of at least one pixel. Since one margin is always zero
        // after fitting, the corner areas never need filling.
        if (1 <= viewMarginX) {
            g.drawRect(0, viewMarginY, viewMarginX, viewHeight - viewMarginY, p);
            g.drawRect(viewWidth - viewMarginX, viewMarginY, viewWidth, viewHeight - viewMarginY, p);
        }

        // Example: on a 1080x1920 surface with marginY 60, the top bar covers y 0 to 60 and the
        // bottom bar y 1861 to 1921, since viewHeight is 1921.
        if (1 <= viewMarginY) {
            g.drawRect(viewMarginX, 0, viewWidth - viewMarginX, viewMarginY, p);
            g.drawRect(
                    viewMarginX,
                    viewHeight - viewMarginY,
                    viewWidth - viewMarginX,
                    viewHeight, p);
        }
        g.restoreToCount(s);
    }

    public final void drawFrame() {
        Canvas g = null;
        SurfaceHolder h = null;
        try {
            h = getHolder();
            // Drawing holds the SurfaceHolder's lock, so other code that synchronizes on the
            // holder cannot run in the middle of a frame.
            Object mutex = h;

            // lockHardwareCanvas exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && useHardwareAcceleration) {
                g = h.lockHardwareCanvas();
            } else {
                g = h.lockCanvas();
            }
            // The surface is not ready, so this frame is skipped. With g null, finally posts
            // nothing.
            if (g == null) return;

            synchronized (mutex) {
                // skmGraphics is pointed at this frame's canvas before any drawing, because
                // drawScene and the sprites draw through it.
                skmGraphics.canvas = g;
                skmGraphics.paint = paint;

                // Translate comes before scale so the margin stays in surface pixels while
                // everything after is in logical units.
                g.translate(viewMarginX, viewMarginY);

                g.scale(viewScale, viewScale);

                // Bars drawn first can be painted over by the scene. With drawMarginAfter they are
                // drawn last and cover anything drawn outside the logical area.
                if (!drawMarginAfter) drawMargins(g);
                drawScene(skmGraphics);
                if (paused) drawOverlay(skmGraphics);

                // draw sprites
                PaintCanvas canvas = skmGraphics;
                GameScene l = (GameScene) this;
                ArrayList list = l.sprites;
                try {
                    // Sprites are drawn from the last index to the first, so index 0 ends up on
                    // top. An exception drops the remaining sprites for this frame, but the frame
                    // is still posted.
                    for (int i = list.size() - 1; 0 <= i; i--) {
                        TextItem o = (TextItem) list.get(i);
                        if (o == null) continue;
                        o.drawIfVisible(l.skmGraphics);
                    }
                } catch (Exception ignored) {
                }
                // Drawn after all sprites, so it lies on top of them. It is drawn even when the
                // sprite loop stopped on an exception.
                l.directionButton.drawIfVisible(canvas);

                if (drawMarginAfter) drawMargins(g);
            }
        } catch (Exception e) {
            // A drawing failure is only printed, not written by logError, and finally still posts
            // the frame.
            e.printStackTrace();
        } finally {
            // Always unlock a locked canvas, even after a drawing failure, or the surface stays
            // locked.
            if (g != null) try {
                h.unlockCanvasAndPost(g);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Fractional milliseconds are truncated, e.g. 16.67 sleeps 16. A zero request returns at once.
     * Interruption ends the sleep early and is not rethrown.
     */
    public static void sleep(double msec) {
        if (msec == 0) return;
        try {
            Thread.sleep((int) msec);
        } catch (InterruptedException ignored) {
        }
    }

    public final void logError(Exception e) {
        Context ctx = activity;
        StringWriter stack = new StringWriter();
        // The trace goes to standard error and also, through the StringWriter, into the text
        // written to the log file.
        e.printStackTrace();
        e.printStackTrace(new PrintWriter(stack));
        String errorMsg = stack.toString();
        if (errorMsg == null || errorMsg.length() == 0) return;

        PrintWriter w = null;
        try {
            String versionName = getVersionName();
            // getFilesDir is the app's private storage.
            File f = new File(ctx.getFilesDir(), "example_dev_error_log.txt");
            // FileWriter without append replaces the file, so only the most recent error is kept.
            FileWriter fw = new FileWriter(f);
            BufferedWriter out = new BufferedWriter(fw);
            // Auto-flush is on, so each println reaches the file even if a later line fails.
            w = new PrintWriter(out, true);
            // Record layout: time, package name, version, language, stack trace, then a "----"
            // line.
            w.println(new Date());
            w.println(ctx.getApplicationContext().getPackageName());
            w.println("app version: " + versionName);
            // This writes "lang: null" when no resource source exists yet, so errors from before
            // applyLocale are still logged.
            w.println("lang: " + (AppState.fallbackSource == null ? null : AppState.fallbackSource.getString("lang")));
            w.println(errorMsg);
            w.println("----");
            w.close();
        } catch (Exception ex) {
            // A failed write closes the writer and otherwise gives up without reporting.
            if (w != null) w.close();
        }

    }

    public final void logFatal(Exception e) {
        // Same as logError; nothing here ends the app.
        logError(e);
    }

    /**
     * Stores the position in view pixels, not game units. Touches are dropped while paused.
     */
    public void recordTouch(MotionEvent e) {
        if (paused) return;
        final int[] l = new int[2];
        getLocationInWindow(l);

        // 複数箇所の処理
        List a = touchPoints;
        int id;
        // In mouse mode the id is the button that changed state, not a pointer id.
        if (mouseMode) {
            touchX = e.getX();
            touchY = e.getY();
            id = e.getActionButton();
        } else {
            // For a move the action index is 0, so only the first pointer's position is stored,
            // even with several fingers down.
            int i = e.getActionIndex();
            touchX = e.getX(i);
            touchY = e.getY(i);
            id = e.getPointerId(i);
        }
        // Overwritten on every call, so only the latest id is kept.
        pointerId = id;
        a.add(new PointF(touchX, touchY));
    }

    /**
     * Inverse of the drawFrame transform. With scale 2.25 and marginY 60, view y 960 maps to
     * (960-60)/2.25 = 400.
     */
    public final double toGameX(double x) {
        return (x - viewMarginX) / viewScale;
    }

    public final double toGameY(double y) {
        return (y - viewMarginY) / viewScale;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // Every event goes to the gesture detector first. Its callbacks below do nothing and just
        // return true.
        gestureDetector.onTouchEvent(e);

        // In mouse mode only moves are recorded. Down and up never reach onTouchDown/onTouchUp.
        if (mouseMode) {
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                recordTouch(e);
            }
            return true;
        }

        // getActionMasked strips the pointer index, so pointer-down and pointer-up events match
        // whichever finger caused them.
        int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                recordTouch(e);
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                GameScreen self = (GameScreen) this;
                // A second finger presses only while phase is 2.
                if (self.phase == 2) {
                    // getActionIndex selects the finger that just went down, not the first one.
                    int i = e.getActionIndex();
                    double x = e.getX(i);
                    double y = e.getY(i);
                    // Converted to logical units here, unlike recordTouch, which stores view
                    // pixels.
                    self.handlePress(self.toGameX(x), self.toGameY(y), 1);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                onTouchUp(e);
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                // Above version 2 each lifted pointer is released on its own. Otherwise onTouchUp
                // fires only once pointerCountdown reaches zero.
                if (2 < viewVersion) {
                    GameScene self = (GameScene) this;

                    int i = e.getActionIndex();
                    self.pointerX = e.getX(i);
                    self.pointerY = e.getY(i);
                    self.pointerId = e.getPointerId(i);
                    self.handleRelease(self.toGameX(self.pointerX),
                            self.toGameY(self.pointerY), self.pointerId);

                } else {
                    // Example: with pointerCountdown 2, the first pointer-up leaves 1 and does
                    // nothing; the second leaves 0 and calls onTouchUp.
                    pointerCountdown--;
                    if (pointerCountdown <= 0) onTouchUp(e);
                }
                break;
            }
        }
        // super.dispatchTouchEvent is never called, so the view's own onTouchEvent and touch
        // listeners never see these events.
        return true;
    }

    /**
     * Game loop. It runs until surfaceDestroyed clears running.
     */
    @Override
    public final void run() {
        // Read once, so reassigning the field while the loop runs does not affect it.
        SyncList pendingAdds = this.pendingAdds;
        // Carries over between iterations only; the new thread from each surfaceCreated starts
        // again at 0.
        long carryDelay = 0;

        while (running) {
            long frameStartTime = System.currentTimeMillis();

            // A reset takes the whole iteration: there is no update, draw or sleep, and the next
            // frame starts at once.
            if (pendingRestart) {
                pendingRestart = false;
                try {
                    onReset();
                } catch (Exception e) {
                    logError(e);
                }
                // continue also skips the touch clear and the one-shot sleep, so touches recorded
                // before the reset remain for the next frame.
                continue;
            }

            SoundEffectsFacade soundPlayer = this.soundPlayer;

            // toggle pause when requested
            if (pauseRequested) {
                // Pausing silences effects and music. Resuming drops touches queued while paused,
                // so they cannot act on the game.
                paused = !paused;
                pauseRequested = false;
                // bgmPlayer and soundPlayer must be set before a pause is requested.
                MediaPlayerController p = bgmPlayer;
                if (paused) {
                    soundPlayer.stopAll();
                    p.pause();
                } else {
                    touchPoints.clear();
                    p.resume();
                }
            }

            // When updateSkipped is set, neither paused input nor game logic runs, but drawing and
            // timing still do.
            if (!updateSkipped) {
                if (paused) {
                    GameScene s = (GameScene) this;
                    boolean handled = false;
                    // Pause
                    SyncList menuButtons = s.menuButtons;
                    final List a = s.touchPoints;
                    // Held from the first read to the clear, so no touch comes in between.
                    if (a.size() != 0) synchronized (a) {
                        try {
                            // Newest touch first. The pause button wins over the menu buttons, and
                            // one handled touch ends the loop.
                            for (int i = a.size() - 1; 0 <= i && !handled; i--) {
                                PointF p = (PointF) a.get(i);
                                double x = s.toGameX(p.x);
                                double y = s.toGameY(p.y);

                                // pauseButton
                                if (s.pauseButton.onTouch(x, y, true)) {
                                    s.pauseButton.onClick();
                                    break;
                                }

                                // Menu buttons
                                for (int k = menuButtons.items.size() - 1; 0 <= k; k--) {
                                    if (!(menuButtons.get(k) instanceof TextItem)) continue;
                                    TextItem btn = (TextItem) menuButtons.get(k);
                                    if (btn.onTouch(x, y, false)) {
                                        btn.onClick();
                                        s.layoutMenuButtons();
                                        handled = true;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        // Cleared even after an exception in the loop, so a touch that failed is
                        // not tried again.
                        a.clear();
                    }
                } else {
                    // Not pausing
                    frameCounter++;

                    // Every sprite is reset before updateLogic runs for the frame.
                    ArrayList list = sprites;
                    try {
                        // An exception ends the reset loop, but updateLogic still runs.
                        for (int i = list.size() - 1; 0 <= i; i--) {
                            TextItem o = (TextItem) list.get(i);
                            if (o == null) continue;
                            o.reset();

                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        // If updateLogic throws, the transfer below is skipped and the queued
                        // items stay where they are until a later frame.
                        updateLogic();

                        // Both queues are drained on this thread into fresh lists. The view
                        // changes are then posted to the UI thread, because Android allows view
                        // hierarchy changes only there.
                        int n = pendingAdds.items.size();
                        SyncList pendingRemovals = this.pendingRemovals;
                        if (n != 0 || pendingRemovals.items.size() != 0) {
                            // Example: adds A and B queued and removals B and C queued give adds
                            // [A, B] and deletes [C].
                            SyncList adds = new SyncList();
                            while (pendingAdds.items.size() != 0)
                                adds.add((LayoutItem) pendingAdds.items.remove(0));
                            SyncList deletes = new SyncList();
                            while (pendingRemovals.items.size() != 0)
                                deletes.add((LayoutItem) pendingRemovals.items.remove(0));

                            // An item queued both to add and to remove is kept out of the
                            // deletions.
                            for (int i = adds.items.size() - 1; 0 <= i; i--)
                                deletes.remove((LayoutItem) adds.get(i));
                            // runOnUiThread returns at once, and the SceneTask runs later on the
                            // UI thread with its own copies of the lists.
                            getActivity().runOnUiThread(
                                    new SceneTask(this, adds, deletes, 3));
                        }
                    } catch (Exception e) {
                        logError(e);
                    }

                    // Each sound runs in its own try, so one failure does not skip the rest. Keys
                    // and flags are played with false, saves and loads with true. Every list is
                    // emptied afterwards.
                    ArrayList list1 = deferredKeys;
                    // Each list is played from its last entry to its first.
                    for (int i = list1.size() - 1; 0 <= i; i--) {
                        try {
                            soundPlayer.play((String) list1.get(i), false);
                        } catch (Exception ignored) {
                        }
                    }
                    list1.clear();

                    list1 = deferredFlags;
                    for (int i = list1.size() - 1; 0 <= i; i--) {
                        try {
                            soundPlayer.play((String) list1.get(i), false);
                        } catch (Exception ignored) {
                        }
                    }
                    list1.clear();

                    list1 = deferredSaves;
                    for (int i = list1.size() - 1; 0 <= i; i--) {
                        try {
                            soundPlayer.play((String) list1.get(i), true);
                        } catch (Exception ignored) {
                        }
                    }
                    list1.clear();

                    list1 = deferredLoads;
                    for (int i = list1.size() - 1; 0 <= i; i--) {
                        try {
                            soundPlayer.play((String) list1.get(i), true);
                        } catch (Exception ignored) {
                        }
                    }
                    list1.clear();

                    // These keys stop the streams still playing for a sound instead of starting
                    // one.
                    list1 = deferredCounters;
                    for (int i = list1.size() - 1; 0 <= i; i--) {
                        try {
                            String key = (String) list1.get(i);
                            // Keys with no loaded sound, or with no stream list, are skipped.
                            SoundPoolManager pool = soundPlayer.effects;
                            if (pool.sourceIds.containsKey(key)) {
                                ArrayList streams = (ArrayList) pool.streamIds.get(key);
                                if (streams != null) {
                                    pool.stopStreams(streams);
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    list1.clear();

                } // paused

            } // if running

            GameSurfaceView t = (GameScene) this;
            try {
                // Also cleared in paused and skipped frames, so a touch not handled in the frame
                // it arrived in is lost.
                t.touchPoints.clear();
            } catch (Exception ignored) {
            }

            long frameEndTime = System.currentTimeMillis();
            // carryDelay is the time a previous frame ran over. Frames skip drawing until it is
            // repaid. Example at 16.67 ms: an overrun of 23 ms followed by a 2 ms update leaves
            // 21, so sleep 16 and keep 4. The next 2 ms update leaves 2, so sleep once more and
            // clear it.
            if (0 < carryDelay) {
                // Only the update part of this frame counts against the debt, since no drawing has
                // happened yet.
                long a = frameEndTime - frameStartTime;
                carryDelay -= a;
                if (carryDelay <= 0) {
                    carryDelay = 0;
                } else if (runMspf <= carryDelay) {
                    carryDelay -= runMspf;
                    sleep(runMspf);
                    // Frames that are paying off delay skip drawing and also the one-shot sleep,
                    // which waits for a frame that reaches the end.
                    continue;
                } else {
                    sleep(runMspf);
                    carryDelay = 0;
                    continue;
                }
            }

            long frameElapsed = frameEndTime - frameStartTime;
            // If the update alone used the whole budget, this frame is neither drawn nor slept.
            if (frameElapsed < runMspf) {
                try {
                    drawFrame();
                } catch (Exception e) {
                    logError(e);
                }
                // Measured again so the drawing time counts. For example, at 16.67 ms a frame that
                // took 10 ms sleeps 6.67, truncated to 6.
                double elapsedMs = System.currentTimeMillis() - frameStartTime;
                if (elapsedMs <= runMspf) {
                    sleep(runMspf - elapsedMs);
                    carryDelay = 0;
                } else {
                    // The cast truncates, e.g. 40 - 16.67 stores 23.
                    carryDelay = (long) (elapsedMs - runMspf);
                }
            }

            // Added after the normal frame sleep and not counted in carryDelay.
            if (sleepRequestMs != 0) {
                sleep(sleepRequestMs);
                sleepRequestMs = 0;
            }
        }
    }

    /**
     * Only while recording is on, and each key is queued once until the next unpaused frame plays
     * it.
     */
    public final void markKeyDirty(String key) {
        if (!recordingEnabled) return;
        ArrayList list = deferredKeys;
        if (!list.contains(key)) {
            list.add(key);
        }
    }

    public final void playSound(String key) {
        // Sound requests go through the markKeyDirty queue, so nothing plays while
        // recordingEnabled is off.
        markKeyDirty(key);
    }

    public final void commitSettings() {
        PrefsKeyStore s0 = this.settings;
        if (s0 == null) return;

        // The put*Setting methods only stage values on a shared editor. Nothing is saved until
        // this synchronous commit, and a new editor is started on the next put.
        SharedPreferences.Editor e = s0.editor;
        if (e == null) return;
        // commit writes synchronously on the calling thread, and its success result is ignored.
        e.commit();
        s0.editor = null;
    }

    /**
     * Each call creates its own single-thread executor, so tasks from separate calls can run at
     * the same time.
     */
    public final void startBackgroundTask() {
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable task = new SceneTask(this);
        executor.submit(task);
        // The worker ends once the task is done.
        executor.shutdown();
    }

    /**
     * Version 2 turns removeAllUis on, 3 and above turn it off again. The static widget flags,
     * once set, are not cleared by a lower version.
     */
    public void setViewVersion(int version) {
        viewVersion = version;
        if (1 < version) {
            setRemoveAllUisInInitI18N(true);
            // These three are static, so the change reaches every instance of those classes in the
            // process.
            TextItem.SHOW_OUTLINE = true;
            BaseWidget.relayoutOnEnter = true;
            BaseWidget.useBaseSize = true;
        }
        if (2 < version) setRemoveAllUisInInitI18N(false);
    }

    public int getViewVersion() {
        return viewVersion;
    }

    public void setUseHardwareAcceleration(boolean flag) {
        useHardwareAcceleration = flag;
    }

    public final boolean getBooleanSetting(String key, boolean defValue) {
        PrefsKeyStore s = settings;
        if (s == null) return defValue;
        // A value staged by a put*Setting call is not visible here until commitSettings runs,
        // because an Editor's changes reach the preferences only on commit.
        return s.prefs.getBoolean(key, defValue);
    }

    /**
     * Argument order is (default, key), unlike the other getters.
     */
    public final int getIntSetting(int defValue, String key) {
        PrefsKeyStore s = settings;
        if (s == null) return defValue;
        return s.prefs.getInt(key, defValue);
    }

    public final String getStringSetting(String key, String defValue) {
        PrefsKeyStore s = settings;
        if (s == null) return defValue;
        SharedPreferences prefs = s.prefs;
        String v;
        try {
            v = prefs.getString(key, defValue);
        } catch (ClassCastException e) {
            // the value was stored as an int: rewrite it as a string
            int i = prefs.getInt(key, 0);
            // Reuses any editor in progress, so this commit also saves values staged by earlier
            // put calls.
            if (s.editor == null) s.editor = prefs.edit();
            s.editor.remove(key);
            s.editor.putString(key, "" + i);
            s.editor.commit();
            s.editor = null;
            // For example, a stored int 7 is rewritten as the string "7", and "7" is returned.
            v = TextUtil.concat(i, "");
        }
        return v;
    }

    /**
     * Value comes before key, as in getIntSetting, and the change stays staged until
     * commitSettings.
     */
    public final void putIntSetting(int value, String key) {
        PrefsKeyStore s = settings;
        if (s == null) return;
        if (s.editor == null) s.editor = s.prefs.edit();
        s.editor.putInt(key, value);
    }

    public final void putStringSetting(String key, String value) {
        PrefsKeyStore s = settings;
        if (s == null) return;
        if (s.editor == null) s.editor = s.prefs.edit();
        s.editor.putString(key, value);
    }

    public final void putBooleanSetting(String key, boolean value) {
        PrefsKeyStore s = settings;
        if (s == null) return;
        if (s.editor == null) s.editor = s.prefs.edit();
        s.editor.putBoolean(key, value);
    }

    public void setMarginColor(int value) {
        marginColor = value;
    }

    /**
     * 0 always clears the request. Any other value can only raise it.
     */
    public void setTimeRag(int value) {
        // For example, calls with 30 and then 20 leave 30, and run() sleeps 30 ms once, at the end
        // of the next frame that reaches its end.
        if (value == 0 || sleepRequestMs < value) sleepRequestMs = value;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public final void setPauseKey(int keyCode) {
    }

    public final void setResetKey(int keyCode) {
    }

    public final void setViewScalingKey(int keyCode) {
    }

    /**
     * drawFps must be positive. Zero gives an infinite frame time.
     */
    public void setRunFps(int drawFps) {
        // For example, 30 fps gives 33.33 ms per frame.
        runMspf = 1000.0 / drawFps;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    /**
     * A TextItem is removed before being re-added, so it is never listed twice. Sitting at the end
     * of sprites, it is drawn first and so lies under the others.
     */
    public final void addObject(LayoutItem o) {
        if (o == null) return;
        if (o instanceof TextItem) {
            TextItem l = (TextItem) o;
            // Re-adding a TextItem that is already listed moves it from its old place to the end.
            sprites.remove(l);
            sprites.add(l);
        } else {
            // Other items wait for the next unpaused frame of run() before they reach the UI
            // thread.
            pendingAdds.add(o);
        }
    }

    public final void removeObject(LayoutItem o) {
        if (o == null) return;
        if (o instanceof TextItem) {
            TextItem l = (TextItem) o;
            // A TextItem leaves sprites at once; other items are removed only after the game
            // thread drains pendingRemovals.
            sprites.remove(l);
        } else {
            pendingRemovals.add(o);
        }
    }

    public final void addItem(LayoutItem o) {
        addObject(o);
    }

    public final void removeItem(LayoutItem o) {
        removeObject(o);
    }

    /**
     * Drops every queued sound request and stops effects already playing.
     */
    public final void clearPendingKeys() {
        deferredKeys.clear();
        deferredFlags.clear();
        deferredSaves.clear();
        deferredLoads.clear();
        deferredCounters.clear();
        soundPlayer.stopAll();
    }

    public void setViewCamera(Camera camera) {
    }

    public Camera getViewCamera() {
        return null;
    }

    public Activity getActivity() {
        return activity;
    }

    public Locale getLocale() {
        // Until applyLocale sets locale, this returns the process default.
        return (locale == null) ? Locale.getDefault() : locale;
    }

    public void setLayout(ViewGroup f) {
        layout = f;
    }

    public ViewGroup getLayout() {
        return layout;
    }

    public void setButtonMouseOverEnabled(boolean flag) {
    }

    public void setRemoveAllUisInInitI18N(boolean flag) {
        removeAllUis = flag;
    }

    public PaintCanvas getSKMGraphics() {
        return skmGraphics;
    }

    public PrefsKeyStore getSettings() {
        return settings;
    }

    public void setDrawMarginAfter(boolean flag) {
        drawMarginAfter = flag;
    }

    public MediaPlayerController getBgmPlayer() {
        return bgmPlayer;
    }

    public SoundEffectsFacade getSoundPlayer() {
        return soundPlayer;
    }

    public double getDrawScale() {
        return drawScale;
    }

    /**
     * Truncated, e.g. base 480 with drawScale 1.5 gives 320. drawScale must be nonzero.
     */
    public int getDrawWidth() {
        return (int) (baseDrawWidth / drawScale);
    }

    public int getDrawHeight() {
        return (int) (baseDrawHeight / drawScale);
    }

    public int getBaseDrawWidth() {
        return baseDrawWidth;
    }

    public int getBaseDrawHeight() {
        return baseDrawHeight;
    }

    public void setPurchase(String id) {
    }

    public GameTimer getTimer() {
        return timer;
    }

    public double getRunMspf() {
        return runMspf;
    }

    /**
     * Drops exact duplicate positions and keeps the earliest copy. The result is in reverse order,
     * e.g. [A, B, A] gives [B, A].
     */
    public List<PointF> getTouchPoints() {
        ArrayList<PointF> a = new ArrayList();

        List<PointF> temp = touchPoints;
        for (int i = temp.size() - 1; 0 <= i; i--) {
            PointF p0 = temp.get(i);
            // Each point is compared only with earlier entries, using exact float equality of the
            // view-pixel positions.
            for (int j = 0; j < i; j++) {
                PointF p1 = temp.get(j);
                try {
                    if (p0.x == p1.x && p0.y == p1.y) {
                        p0 = null;
                        break;
                    }
                } catch (Exception e) {
                }
            }
            if (p0 == null) continue;
            a.add(p0);
        }
        return a;
    }

    /**
     * Rewrites the caller's array in place, e.g. "zh_TW" becomes "zh-TW", the form applyLocale
     * splits on.
     */
    public void setSupportedLangs(String[] arg) {
        for (int i = arg.length - 1; 0 <= i; i--) {
            String s = arg[i];
            // Every underscore is replaced, e.g. "a_b_c" becomes "a-b-c".
            if (s.contains("_")) arg[i] = s.replace("_", "-");
        }
        supportedLangs = arg;
    }

    public String[] getSupportedLangs() {
        return supportedLangs;
    }

    public void setShowFocusLost(boolean flag) {
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public float getViewMarginX() {
        return viewMarginX;
    }

    public float getViewMarginY() {
        return viewMarginY;
    }

    public float getViewScale() {
        return viewScale;
    }

    /**
     * A new game thread is started every time the surface is created.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // running is set before start so the new loop does not stop at once.
        running = true;
        gameThread = new Thread(this);
        gameThread.start();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Type 0 keeps a fixed logical size with letterbox bars. Type 1 widens the logical size
        // along the margin axis so there are no bars. Other types leave the scale unchanged.
        if (viewType == 0) {
            computeViewScale(w, h);
        } else if (viewType == 1) {
            // Restarting from the configured size each time keeps repeated changes from piling up.
            baseDrawWidth = drawWidthSetting;
            baseDrawHeight = drawHeightSetting;
            computeViewScale(w, h);
            if (viewMarginX != 0) {
                // Example: setting 480x800 on 1080x2400 gives scale 2.25 and marginY 300, so
                // baseDrawHeight becomes (int) (2400 / 2.25) + 2 = 1068.
                baseDrawWidth = (int) (w / viewScale) + 2;
                // Only the margin is cleared here; viewScale, viewWidth and viewHeight keep their
                // values from the fit.
                viewMarginX = 0;
            }
            if (viewMarginY != 0) {
                baseDrawHeight = (int) (h / viewScale) + 2;
                viewMarginY = 0;
            }
        }

        // Called for every view type, after the new scale and size are in place.
        onLayoutChanged();

        // Widgets get the surface size in pixels. An exception stops the remaining resizes.
        List list = AppState.displayer.items;
        try {
            for (int i = list.size() - 1; 0 <= i; i--) {
                BaseWidget widget = (BaseWidget) list.get(i);
                widget.resize(w, h);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Waits for the loop to end, so no loop of this surface is still running when it is created
     * again.
     */
    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
        try {
            // An interrupted join returns early, so the loop may still be finishing its frame.
            gameThread.join();
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * The Activity pausing during play pauses the game as the pause button does.
     */
    public void pauseGame() {
        GameScene s = (GameScene) this;
        if (s.phase == 2 && s.usePauseButton && !paused) s.pauseButton.onClick();
    }

    public final void releaseMedia() {
        MediaPlayerManager m = bgmPlayer.manager;
        // Releases only the player of the current source.
        m.releasePlayer(m.currentSource);
    }

    public final void releaseSounds() {
        soundPlayer.stopAll();
        // A released SoundPool cannot play again, so effects need a new pool after this.
        soundPlayer.effects.soundPool.release();
    }

    /**
     * Recycles every cached bitmap, single ones and sprite sheets, and empties both caches.
     */
    public final void releaseBitmaps() {
        for (Bitmap b : ImageCache.bitmaps.values()) {
            if (b != null) {
                // A recycled Bitmap can no longer be drawn, so this belongs after drawing has
                // stopped.
                b.recycle();
            }
        }
        ImageCache.bitmaps.clear();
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
    }

    /**
     * Empties every list of the view; safe to call twice.
     */
    public final void clearLists() {
        GameScene s = (GameScene) this;
        sprites.clear();
        spareList.clear();
        deferredKeys.clear();
        deferredFlags.clear();
        deferredSaves.clear();
        deferredLoads.clear();
        deferredCounters.clear();
        touchPoints.clear();
        s.effectsBack.clear();
        s.effectsFront.clear();
        s.enemies.clear();
        s.mineMembers.clear();
        s.deferredItems.clear();
        s.labels.clear();
        s.menuButtons.clear();
        s.eventManager.disposeAll();
    }

    /**
     * Takes the game view and the banner off the Activity's layout.
     */
    public final void releaseViews() {
        ((ViewGroup) activity.findViewById(R.id.parent)).removeAllViews();
    }

}
