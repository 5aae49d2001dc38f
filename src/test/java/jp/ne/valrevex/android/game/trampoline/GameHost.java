/*
 * Drives the real MainActivity under Robolectric for play tests. start() launches a local
 * GameServer, builds the activity, points its game view at the server, and gives the view its
 * surface through ShadowGameSurface. Test steps go through tap, drag, key, type, check and click,
 * and each waits for frames or idles the main looper so that posted UI work runs. On every idle
 * step, followStartedActivity builds any activity the game started, tracks it as top, and collects
 * intents meant for other apps. stop() tears all of this down and always stops the server.
 */
package jp.ne.valrevex.android.game.trampoline;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;

/**
 * The host's part, as Android would play it: builds the real MainActivity, points the game's server
 * at the stand-in on loopback, gives the game view its surface, and passes taps and keys in. The
 * game's own thread runs the loop; the main looper is idled while waiting.
 */
public final class GameHost {
    /**
     * Started in start() and stopped in stop()'s finally block, so it goes down even when the
     * teardown throws.
     */
    public final GameServer server = new GameServer();
    public ActivityController<MainActivity> controller;
    public MainActivity activity;
    /** The game's other activity on top (score form, save/load), or null. */
    public Activity top;
    /**
     * Controller of top; null whenever top is null.
     */
    private ActivityController<? extends Activity> topController;
    /**
     * Set in start(); its frame count is what frames() waits on.
     */
    ShadowGameSurface.FrameHolder holder;

    public GameHost start() throws Exception {
        // The URL must be known before the activity is created, because setServer is called
        // between create() and start().
        String url = server.start();
        controller = Robolectric.buildActivity(MainActivity.class);
        activity = controller.create().get();
        activity.gameView.setServer(url);
        controller.start().postCreate(null).resume().visible();
        // Lets the main looper run what resume posted before the surface holder is looked up.
        idle(50);
        holder = ((ShadowGameSurface) Shadow.extract(activity.gameView)).holder;
        holder.create();
        return this;
    }

    public void stop() {
        try {
            // holder is null when start() did not get as far as the surface.
            if (holder != null) {
                holder.destroy();
            }
            // The activity on top is destroyed before the game's own activity.
            if (topController != null) {
                topController.pause().stop().destroy();
            }
            controller.pause().stop().destroy();
            // Waits up to two seconds for the game's thread to end after the destroy; a thread
            // still running is left behind.
            if (activity.gameView.gameThread != null) {
                activity.gameView.gameThread.join(2000);
            }
        } catch (InterruptedException ignored) {
        } finally {
            // Runs after an interrupted join too, since that exception is swallowed above.
            server.stop();
        }
    }

    /** Runs the main looper for about ms of real time, while the game's thread goes on. */
    public void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            // Each step runs 10 ms of looper time, handles any started activity, then sleeps 5 ms
            // of real time so the game thread can run. The do-while makes at least one step even
            // for ms 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            followStartedActivity();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the looper until the condition holds or ms pass; returns whether it holds. */
    public boolean waitUntil(java.util.function.BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition is tested before the deadline, so one that became true during the last
        // idle still returns true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idle(20);
        }
        return true;
    }

    /** Taps through the splash and the title animation until the title widget shows its menu. */
    public boolean toMenu() {
        return waitUntil(() -> {
            app.ranking.RankingScene title = activity.gameView.titleScene;
            // Taps game point (400, 60) until the title reaches index 2; each tap waits for
            // frames, so taps never come faster than the game draws.
            if (title != null && title.activeIndex != 2) {
                tap(400, 60);
            }
            // While titleScene is null it keeps waiting without tapping, for up to 30 seconds.
            return title != null && title.activeIndex == 2;
        }, 30000);
    }

    /** Waits until the game has posted the given number of further frames. */
    public void frames(int count) {
        // Counts from the frames already posted, so earlier frames do not count.
        int target = holder.frames + count;
        // Allows 200 ms a frame plus 2 seconds, so 2 frames wait at most 2.4 s; on timeout it
        // returns quietly.
        long limit = System.currentTimeMillis() + 200L * count + 2000;
        while (holder.frames < target && System.currentTimeMillis() < limit) {
            idle(10);
        }
    }

    /** A tap at game coordinates (the 800x500 area), converted to view pixels as the game converts back. */
    public void tap(double x, double y) {
        // Game x times viewScale plus the margin: x 400 at scale 1.5 with margin 40 gives pixel
        // 640.
        float px = (float) (x * activity.gameView.viewScale + activity.gameView.viewMarginX);
        float py = (float) (y * activity.gameView.viewScale + activity.gameView.viewMarginY);
        long now = SystemClock.uptimeMillis();
        // Down and up share one point and one downTime, with the up 50 ms later, and frames are
        // awaited after each, so the game sees them in separate frames.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0);
        activity.gameView.dispatchTouchEvent(down);
        frames(2);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0);
        activity.gameView.dispatchTouchEvent(up);
        frames(2);
    }

    /** A key pressed and released through the activity, as a hardware keyboard would send it. */
    public void key(int keyCode) {
        // Keys go to the activity on top when there is one, else to the game.
        Activity target = top != null ? top : activity;
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(2);
        target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(2);
    }

    /** The last frame of the game, or the form on top, as a picture. */
    public Bitmap screen() {
        if (top != null) {
            View root = top.getWindow().getDecorView();
            // At least 1 on each side, since createBitmap throws on a zero size before the view is
            // laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            return bitmap;
        }
        return holder.lastFrame();
    }

    public File shot(String name) throws Exception {
        // Relative to the working directory: shot("menu") writes target/play/menu.png, and the
        // folder is made if missing.
        File file = new File("target/play/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect on PNG, which is lossless.
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Builds the game's own activity that was started, and prints an intent for another app. */
    private void followStartedActivity() {
        // An activity that finished itself goes away, and the game comes back.
        if (top != null && top.isFinishing()) {
            closeTop();
        }
        Activity from = top != null ? top : activity;
        // The top activity is asked first, then the game's own. Only one intent is handled per
        // call; others wait for later idle steps.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null && from != activity) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        if (intent == null) {
            return;
        }
        // An intent with no component is implicit, such as one opening a browser, and is only
        // recorded.
        if (intent.getComponent() == null) {
            System.out.println("play: intent to another app: " + intent.getAction() + " " + intent.getData());
            otherAppIntents.add(intent);
            return;
        }
        String name = intent.getComponent().getClassName();
        // An intent back to MainActivity closes the top instead of building a second MainActivity.
        if (name.equals(MainActivity.class.getName())) {
            closeTop();
            return;
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // Any previous top is closed first, so at most one activity is ever on top.
            closeTop();
            // As on Android, the game pauses under the activity it started, and resumes after it.
            controller.pause();
            // The game is paused after closeTop, which may have resumed it.
            topController = Robolectric.buildActivity(type, intent).setup();
            top = topController.get();
            System.out.println("play: started " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            // A class that is not found is printed and dropped.
            System.out.println("play: no such activity " + name);
        }
    }

    private void closeTop() {
        if (topController != null) {
            topController.pause().stop().destroy();
            topController = null;
            top = null;
            // The game resumes only when there was a top, matching the pause in
            // followStartedActivity.
            controller.resume();
        }
    }

    /** Goes back: closes an open dialog, else the activity on top. */
    public void back() {
        // A showing dialog comes before the top activity; with neither, back only idles and the
        // game's own activity gets no back press.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (top != null) {
            top.onBackPressed();
            // A top that finished in onBackPressed is closed at once rather than on the next idle
            // step.
            if (top.isFinishing()) {
                closeTop();
            }
        }
        idle(100);
    }

    private <T extends View> List<T> views(Class<T> type) {
        List<T> found = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Searches the showing dialog if there is one, else the top activity, else the game.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : (top != null ? top : activity).getWindow().getDecorView();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Only shown views count, so hidden ones do not shift the numbering. The order is
        // depth-first, parents before their children.
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** Types into the n-th text field (from 1). */
    public void type(int n, String text) {
        // n counts from 1 in depth-first order; an n out of range throws
        // IndexOutOfBoundsException.
        EditText field = views(EditText.class).get(n - 1);
        field.setText(text);
        idle(50);
    }

    /** Ticks or unticks the n-th check box (from 1). */
    public void check(int n) {
        views(CheckBox.class).get(n - 1).performClick();
        idle(50);
    }

    /** Clicks the button with this label, in an open dialog first, else in the activity on top. */
    public void click(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            // Positive, negative and neutral are tried in that order; a label matching none falls
            // through to the window's buttons.
            for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && label.contentEquals(button.getText())) {
                    button.performClick();
                    idle(100);
                    return;
                }
            }
        }
        for (Button button : views(Button.class)) {
            if (label.contentEquals(button.getText())) {
                button.performClick();
                idle(100);
                return;
            }
        }
        // Thrown when no shown button in the dialog or the window carries this label.
        throw new IllegalArgumentException("no button " + label);
    }

    /** The text of the dialog that shows, or null. */
    public String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog && dialog.isShowing()) {
            // A null message becomes the text "null".
            return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
        }
        return null;
    }

    /** A finger put down at (x1,y1), moved to (x2,y2) in five steps, and lifted (game coordinates). */
    public void drag(double x1, double y1, double x2, double y2) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i <= 6; i++) {
            // Seven events: i 0 is the down at the start, 1 to 5 move to the end in fifths, and 6
            // is the up at the end, since f stays 1. From x 100 to 200 the points are 100, 120,
            // 140, 160, 180, 200, 200.
            double f = Math.min(i, 5) / 5.0;
            float px = (float) ((x1 + (x2 - x1) * f) * activity.gameView.viewScale + activity.gameView.viewMarginX);
            float py = (float) ((y1 + (y2 - y1) * f) * activity.gameView.viewScale + activity.gameView.viewMarginY);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Event times step 50 ms apart from a single downTime.
            activity.gameView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50L * i, action, px, py, 0));
            frames(2);
        }
    }

    /** The intents to other apps (a browser) that the game started, oldest first. */
    public final List<Intent> otherAppIntents = new ArrayList<>();
}
