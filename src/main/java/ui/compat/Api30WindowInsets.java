/*
 * Window appearance control for API level 30 and above that drives a platform
 * WindowInsetsController. The window field is set only by the Window-based WindowInsetsCompat
 * constructor. When a window is present, each light-bar change is first mirrored into the decor
 * view's older system UI visibility bits, and the controller call then follows through
 * SdkVersions.
 */
package ui.compat;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class Api30WindowInsets extends WindowInsetsControllerImpl {

    public final WindowInsetsController insetsController;
    public final SoftwareKeyboardControllerCompat helper;
    /**
     * Null when built from a bare controller; then only the controller's appearance changes.
     */
    public Window window;

    public Api30WindowInsets(WindowInsetsController insetsController,
            SoftwareKeyboardControllerCompat helper) {
        super(0);
        this.insetsController = insetsController;
        this.helper = helper;
    }

    @Override
    public final void setLightNavigationBars(boolean isLight) {
        Window window = this.window;
        if (isLight) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            }
            SdkVersions.setLightNavigationBars(this.insetsController);
            return;
        }
        if (window != null) {
            View decorView2 = window.getDecorView();
            // -17 is ~16, so only bit 16 is cleared and every other visibility bit is kept.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-17));
        }
        SdkVersions.clearLightNavigationBars(this.insetsController);
    }

    @Override
    public final void setLightStatusBars(boolean isLight) {
        Window window = this.window;
        if (isLight) {
            if (window != null) {
                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            }
            SdkVersions.setLightStatusBars(this.insetsController);
            return;
        }
        if (window != null) {
            View decorView2 = window.getDecorView();
            // -8193 is ~8192, so only that bit is cleared.
            decorView2.setSystemUiVisibility(decorView2.getSystemUiVisibility() & (-8193));
        }
        SdkVersions.clearLightStatusBars(this.insetsController);
    }

    @Override
    public final void hide() {
        ((SoftwareKeyboardControllerCompat) this.helper.target).show();
        this.insetsController.show(0);
    }
}
