/*
 * Window appearance control used below API level 26 and as the base of the API 26 variant. It
 * changes window flags and the decor view's system UI visibility bits directly, and it needs a
 * non-null window. clearSystemUiFlags is the shared helper for dropping visibility bits, and
 * Api26WindowInsets calls it too. hide passes the helper's target to the keyboard path.
 */
package ui.compat;

import android.view.View;
import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public class WindowInsetsBase extends WindowInsetsControllerImpl {

    public final Window window;
    public final SoftwareKeyboardControllerCompat helper;

    public WindowInsetsBase(Window window, SoftwareKeyboardControllerCompat insetsController) {
        super(0);
        this.window = window;
        this.helper = insetsController;
    }

    /**
     * AND with the complement removes only the given bits; for example, flags 16 on visibility
     * 8208 (8192|16) leaves 8192.
     */
    public final void clearSystemUiFlags(int flags) {
        View decorView = this.window.getDecorView();
        decorView.setSystemUiVisibility((~flags) & decorView.getSystemUiVisibility());
    }

    @Override
    public final void setLightStatusBars(boolean isLight) {
        // Turning on clears one window flag, adds another and sets bit 8192; turning off only
        // clears bit 8192.
        if (isLight) {
            Window window = this.window;
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            return;
        }
        clearSystemUiFlags(8192);
    }

    @Override
    public final void hide() {
        // Walks the inset type bits; only the IME bit (8) is requested here.
        for (int i = 1; i <= 256; i <<= 1) {
            if ((8 & i) != 0) {
                if (i == 1) {
                    clearSystemUiFlags(4);
                    this.window.clearFlags(1024);
                } else if (i == 2) {
                    clearSystemUiFlags(2);
                } else if (i == 8) {
                    ((SoftwareKeyboardControllerCompat) this.helper.target).show();
                }
            }
        }
    }
}
