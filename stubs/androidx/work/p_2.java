// Stand-in for AndroidX WorkManager (not available here): its debug logger.
package androidx.work;

import android.util.Log;

public final class p_2 {
    private static final p_2 INSTANCE = new p_2();

    public static p_2 c() {
        return INSTANCE;
    }

    public void a(String tag, String message) {
        Log.d(tag, message);
    }
}
