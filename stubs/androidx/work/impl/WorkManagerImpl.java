// Stand-in for AndroidX WorkManager (not available here): the work manager with its configuration,
// database, schedulers and processor.
package androidx.work.impl;

import java.util.List;

/**
 * Only stores and hands back the four parts it is given, without the library class's enqueue or
 * cancel methods.
 */
public final class WorkManagerImpl {
    private final Object mConfiguration;
    private final WorkDatabase mWorkDatabase;
    private final List<Scheduler> mSchedulers;
    private final Processor mProcessor;

    public WorkManagerImpl(Object configuration, WorkDatabase workDatabase, List<Scheduler> schedulers,
            Processor processor) {
        this.mConfiguration = configuration;
        this.mWorkDatabase = workDatabase;
        this.mSchedulers = schedulers;
        this.mProcessor = processor;
    }

    public Object getConfiguration() {
        return this.mConfiguration;
    }

    public WorkDatabase getWorkDatabase() {
        return this.mWorkDatabase;
    }

    public List<Scheduler> getSchedulers() {
        return this.mSchedulers;
    }

    public Processor getProcessor() {
        return this.mProcessor;
    }
}
