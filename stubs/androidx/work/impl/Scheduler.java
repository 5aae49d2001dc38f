// Stand-in for AndroidX WorkManager (not available here): a scheduler; cancel(id) cancels a work.
package androidx.work.impl;

public interface Scheduler {
    void cancel(String workSpecId);
}
