// Stand-in for AndroidX WorkManager (not available here): its debug logger.
package androidx.work;

import android.util.Log;

public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    /**
     * This stub always writes debug messages, while WorkManager's default logger drops them unless
     * its minimum logging level is lowered.
     */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
