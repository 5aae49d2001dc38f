// Stand-in for AndroidX WorkManager (not available here): hands the enqueued work to the
// schedulers. The in-memory table here keeps no enqueued work, so there is nothing to hand on.
package androidx.work.impl;

import java.util.List;

public final class Schedulers {
    private Schedulers() {
    }

    public static void schedule(Object configuration, WorkDatabase workDatabase, List<Scheduler> schedulers) {
    }
}
