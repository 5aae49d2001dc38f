/*
 * Forwards pointer-class generic motion events from a view to a GameSurfaceView: a button press
 * goes to onTouchDown and a button release to onTouchUp. Scroll events read the vertical axis and
 * look up the last widget in the scene's event list, logging any exception through
 * ActivityHolder.host. Pointer events are reported as handled whatever their action; other sources
 * return false.
 */
package app.reader;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import app.scene.GameScene;
import app.ui.BaseWidget;
import app.ui.ComponentList;

import java.util.List;

public final class GenericMotionListener implements View.OnGenericMotionListener {
    public final GameSurfaceView scene;

    public GenericMotionListener(GameSurfaceView gameSurfaceView) {
        this.scene = gameSurfaceView;
    }

    @Override
    public final boolean onGenericMotion(View view, MotionEvent motionEvent) {
        boolean handled = false;
        // Returning false for non-pointer sources leaves them to the view's default handling.
        if (motionEvent.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
            handled = true;
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_SCROLL) {
                if (action != MotionEvent.ACTION_BUTTON_PRESS) {
                    if (action == MotionEvent.ACTION_BUTTON_RELEASE) {
                        this.scene.onTouchUp(motionEvent);
                    }
                } else {
                    this.scene.onTouchDown(motionEvent);
                }
            } else {
                motionEvent.getAxisValue(MotionEvent.AXIS_VSCROLL);
                // The surface view is cast to GameScene, so it must be one when scroll events
                // arrive.
                ComponentList componentList = ((GameScene) this.scene).eventManager;
                if (!componentList.hasComponents()) {
                    return true;
                }
                List list = componentList.items;
                if (list.size() == 0) {
                    return true;
                }
                try {
                    BaseWidget baseWidget = (BaseWidget) list.get(list.size() - 1);
                } catch (Exception e) {
                    ActivityHolder.host.logError(e);
                }
            }
        }
        return handled;
    }
}
