// Stand-in for AndroidX Emoji2 (not available here): the loader of a downloadable emoji font. n is
// its lock, r the callback, k the context, m the font provider helper. No font provider exists
// here, so d() reports the font as not found.
package androidx.emoji2.text;

import android.content.Context;

import app.fonts.FontEntry;
import app.loader.LoaderCallback;

public final class q_2 {
    public final Object n = new Object();
    public LoaderCallback r;
    public final Context k;
    public final Object m;

    public q_2(Context k, Object m) {
        this.k = k;
        this.m = m;
    }

    /** Fetches the font: result code 1 (not found), as no provider answers here. */
    public FontEntry d() {
        return new FontEntry(1, null);
    }

    /** Ends the load: the callback is dropped. */
    public void b() {
        synchronized (this.n) {
            this.r = null;
        }
    }
}
