// Stand-in for AndroidX WorkManager (not available here): hands the enqueued work to the
// schedulers. The in-memory table here keeps no enqueued work, so there is nothing to hand on.
package v0;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class d_2 {
    private d_2() {
    }

    public static void a(Object configuration, WorkDatabase database, List<c_2> schedulers) {
    }
}
