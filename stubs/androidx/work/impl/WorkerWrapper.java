// Stand-in for AndroidX WorkManager (not available here): the wrapper of a running work.
package androidx.work.impl;

public final class WorkerWrapper {
    public final String id;

    public WorkerWrapper(String id) {
        this.id = id;
    }

    /**
     * Does nothing in this stub, while WorkManager's WorkerWrapper marks itself interrupted and
     * cancels its running worker.
     */
    public void interrupt() {
    }
}
