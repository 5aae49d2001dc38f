// Stand-in for AndroidX Core (not available here): the soft keyboard control of a window. A helper
// built from a view or a controller keeps in target the keyboard it shows (kind 0: shown on a
// view, kind 1: shown through a WindowInsetsController, kind 2: the helper, which shows target).
package androidx.core.view;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public class SoftwareKeyboardControllerCompat {
    public final int kind;
    public final Object target;

    public SoftwareKeyboardControllerCompat(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * A view always gets the view-based path here, on any API level, while AndroidX picks the
     * WindowInsetsController path on API 30 and later.
     */
    public SoftwareKeyboardControllerCompat(View view) {
        this(new SoftwareKeyboardControllerCompat(view, 0), 2);
    }

    public SoftwareKeyboardControllerCompat(WindowInsetsController controller) {
        this(new SoftwareKeyboardControllerCompat(controller, 1), 2);
    }

    public void show() {
        switch (this.kind) {
            case 0: {
                View view = (View) this.target;
                if (view == null) {
                    return;
                }
                view.requestFocus();
                Context context = view.getContext();
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            }
            case 1:
                ((WindowInsetsController) this.target).show(WindowInsets.Type.ime());
                return;
            default:
                ((SoftwareKeyboardControllerCompat) this.target).show();
                return;
        }
    }
}
