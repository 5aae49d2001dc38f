// Stand-in for AndroidX WorkManager (not available here): the work database, in memory: c() begins
// a transaction, h() marks it successful, f() ends it (all three do nothing here).
package androidx.work.impl;

import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

public class WorkDatabase {
    private final WorkSpecDao workSpecs = new WorkSpecDao();
    private final DependencyDao dependencies = new DependencyDao();

    public void c() {
    }

    public void h() {
    }

    public void f() {
    }

    public WorkSpecDao workSpecDao() {
        return this.workSpecs;
    }

    public DependencyDao dependencyDao() {
        return this.dependencies;
    }
}
