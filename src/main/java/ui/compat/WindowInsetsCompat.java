/*
 * Chooses the window appearance implementation for the running API level and keeps it in impl.
 * From a Window, level 30 and above gets Api30WindowInsets with the window attached, so decor view
 * bits are mirrored. Levels 26 to 29 get Api26WindowInsets, and older levels get WindowInsetsBase.
 * Each implementation receives a keyboard controller built from the view.
 */
package ui.compat;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class WindowInsetsCompat {
    public final WindowInsetsControllerImpl impl;

    public WindowInsetsCompat(Window window, View view) {
        SoftwareKeyboardControllerCompat windowInsetsController;
        windowInsetsController = new SoftwareKeyboardControllerCompat(view);
        WindowInsetsControllerImpl windowInsetsControllerCompat;
        if (Build.VERSION.SDK_INT >= 30) {
            // The window is assigned after construction because the Api30 constructor takes only
            // the controller and the helper.
            windowInsetsControllerCompat = new Api30WindowInsets(window.getInsetsController(), windowInsetsController);
            ((Api30WindowInsets) windowInsetsControllerCompat).window = window;
        } else {
            windowInsetsControllerCompat = Build.VERSION.SDK_INT >= 26 ?
                new Api26WindowInsets(window, windowInsetsController) :
                new WindowInsetsBase(window, windowInsetsController);
        }
        this.impl = windowInsetsControllerCompat;
    }

    /**
     * Built from a bare controller, the window stays null, so only the controller's appearance is
     * changed.
     */
    public WindowInsetsCompat(WindowInsetsController windowInsetsController) {
        this.impl = new Api30WindowInsets(windowInsetsController,
                new SoftwareKeyboardControllerCompat(windowInsetsController));
    }
}
