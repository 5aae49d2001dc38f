// Stand-in for AndroidX Core (not available here): the callback of a font fetch.
package core;

import android.graphics.Typeface;

public abstract class FontLoadCallback {
    public abstract void onFontRetrievalFailed(int reason);

    public abstract void onFontRetrieved(Typeface typeface);
}
