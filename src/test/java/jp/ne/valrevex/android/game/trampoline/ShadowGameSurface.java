/*
 * Makes SurfaceView drawable under Robolectric. lockCanvas hands out a canvas on a bitmap of the
 * view's current size, and unlockCanvasAndPost snapshots that bitmap as the frame tests read
 * through lastFrame, counting each post. Added callbacks are only stored; create and destroy fire
 * them when the host decides.
 */
package jp.ne.valrevex.android.game.trampoline;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of the screen: Robolectric's SurfaceView holder gives no canvas and never calls
 * the surface callbacks, so this holder draws each frame into a bitmap of the view's size and keeps
 * the last posted frame. GameHost calls the callbacks as the system would.
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {
    @RealObject
    SurfaceView view;
    /**
     * One holder per view, so every getHolder call returns the same callbacks and frame.
     */
    final FrameHolder holder = new FrameHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    final class FrameHolder implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<>();
        Bitmap drawing;
        Bitmap frame;
        /**
         * frames is incremented under the lock but can be read without it, so volatile makes each
         * new count visible to a polling thread.
         */
        volatile int frames;

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public Canvas lockHardwareCanvas() { return lockCanvas(); }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, view.getWidth(), view.getHeight()); }
        @Override public Surface getSurface() { return null; }

        @Override
        public synchronized Canvas lockCanvas() {
            // While the view has no size, before layout, callers get null instead of a canvas.
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }
            // The bitmap is kept across frames and remade only on a size change, so a new frame
            // starts over the previous frame's pixels.
            if (drawing == null || drawing.getWidth() != view.getWidth() || drawing.getHeight() != view.getHeight()) {
                drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            }
            return new Canvas(drawing);
        }

        @Override
        public synchronized void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored; this must follow a lockCanvas that returned a
            // canvas, or drawing is null. The immutable copy keeps a frame a test holds from
            // changing when the next frame draws.
            frame = drawing.copy(Bitmap.Config.ARGB_8888, false);
            frames++;
        }

        /** As the system does when the surface appears: created, then changed to the view's size. */
        void create() {
            // Looping over a copy lets a callback add or remove callbacks during the call.
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
            }
        }

        void destroy() {
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.surfaceDestroyed(this);
            }
        }

        synchronized Bitmap lastFrame() {
            return frame;
        }
    }
}
