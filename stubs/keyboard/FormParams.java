// Stand-in for AndroidX Core (not available here): the soft keyboard control of a window. A helper
// built from a view or a controller keeps in target the keyboard it shows (kind 0: shown on a
// view, kind 1: shown through a WindowInsetsController, kind 2: the helper, which shows target).
package keyboard;

import android.content.Context;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

public class FormParams {
    public final int kind;
    public final Object target;

    public FormParams(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public FormParams(View view) {
        this(new FormParams(view, 0), 2);
    }

    public FormParams(WindowInsetsController controller) {
        this(new FormParams(controller, 1), 2);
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
                ((FormParams) this.target).show();
                return;
        }
    }
}
