// Stand-in for AndroidX WorkManager (not available here): the processor of running work: its lock,
// the cancelled ids, the foreground work and the other (enqueued) running work.
package androidx.work.impl;

import androidx.work.Logger;

import java.util.HashMap;
import java.util.HashSet;

public final class Processor {
    public static final String TAG = "Processor";

    public final Object mLock = new Object();
    public final HashSet<String> mCancelledIds = new HashSet<>();
    public final HashMap<String, WorkerWrapper> mForegroundWorkMap = new HashMap<>();
    public final HashMap<String, WorkerWrapper> mEnqueuedWorkMap = new HashMap<>();

    /** Interrupts a work; false when it is not running. */
    public static boolean interrupt(String id, WorkerWrapper wrapper) {
        if (wrapper == null) {
            Logger.get().debug(TAG, "WorkerWrapper could not be found for " + id);
            return false;
        }
        wrapper.interrupt();
        Logger.get().debug(TAG, "WorkerWrapper interrupted for " + id);
        return true;
    }

    /** Leaves the foreground once no foreground work is left (there is no foreground here). */
    public void stopForegroundService() {
    }
}
