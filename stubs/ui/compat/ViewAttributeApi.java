// Stand-in for AndroidX Core (not available here): the platform calls behind two view properties:
// the accessibility pane title (text) and screen-reader focusability (boolean), API 28 and up.
package ui.compat;

import android.view.View;

public final class ViewAttributeApi {
    private ViewAttributeApi() {
    }

    public static CharSequence getTextValue(View view) {
        return view.getAccessibilityPaneTitle();
    }

    public static void setTextValue(View view, CharSequence value) {
        view.setAccessibilityPaneTitle(value);
    }

    public static Boolean getBooleanValue(View view) {
        return view.isScreenReaderFocusable();
    }

    public static void setBooleanValue(View view, Boolean value) {
        view.setScreenReaderFocusable(value != null && value);
    }
}
