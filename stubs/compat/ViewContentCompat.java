// Stand-in for AndroidX Core (not available here): hands content to a view (never reached here).
package compat;

import android.view.View;

public final class ViewContentCompat {
    private ViewContentCompat() {
    }

    /** True when the view took all of the content; it takes none here. */
    public static boolean performReceiveContent(View view, ContentInfoBuilderCompat.Content content) {
        return false;
    }
}
