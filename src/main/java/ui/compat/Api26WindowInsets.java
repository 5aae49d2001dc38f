/*
 * Window appearance control chosen for API levels 26 to 29: it adds light navigation bar handling
 * to WindowInsetsBase by changing window flags and the decor view's system UI visibility bits.
 */
package ui.compat;

import android.view.View;
import android.view.Window;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class Api26WindowInsets extends WindowInsetsBase {
    @Override
    public final void setLightNavigationBars(boolean isLight) {
        // Turning on clears one window flag, adds another and sets bit 16 on the decor view;
        // turning off only clears bit 16 and leaves the window flags as they are.
        if (isLight) {
            Window window = this.window;
            window.clearFlags(134217728);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 16);
            return;
        }
        clearSystemUiFlags(16);
    }

    public Api26WindowInsets(Window window, SoftwareKeyboardControllerCompat helper) {
        super(window, helper);
    }
}
