/*
 * Shows the keyboard through a WindowInsetsController when one can be found. It first uses the
 * controller field, then asks the view for one, and falls back to the superclass show when neither
 * is available.
 */
package ui.compat;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.SoftwareKeyboardControllerCompat;

public final class ImeVisibilityHelper extends SoftwareKeyboardControllerCompat {
    public View view;
    public WindowInsetsController insetsController;

    public ImeVisibilityHelper(Object obj, int i) {
        super(obj, i);
    }

    @Override
    public final void show() {
        View insetsController;
        if (this.view != null && Build.VERSION.SDK_INT < 33) {
            Context context = this.view.getContext();
            ((InputMethodManager) context.getSystemService("input_method")).isActive();
        }
        WindowInsetsController windowInsetsController = this.insetsController;
        // The view's controller is looked up at call time, because the field may be unset while
        // the view can still supply one.
        if (windowInsetsController == null && (insetsController = this.view) != null) {
            windowInsetsController = insetsController.getWindowInsetsController();
        }
        if (windowInsetsController != null) {
            // WindowInsets.Type.ime() selects only the input method, so the system bars are left
            // as they are.
            windowInsetsController.show(WindowInsets.Type.ime());
        } else {
            super.show();
        }
    }

}
