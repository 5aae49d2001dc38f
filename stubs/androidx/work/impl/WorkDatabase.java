// Stand-in for AndroidX WorkManager (not available here): the work database, in memory: c() begins
// a transaction, h() marks it successful, f() ends it; n() is the work table, i() the dependency
// table.
package androidx.work.impl;

import common.AppResources;

public class WorkDatabase {
    private final D0.j_2 workSpecs = new D0.j_2();
    private final AppResources dependencies = new AppResources(28);
    private final java.util.concurrent.locks.ReentrantLock lock = new java.util.concurrent.locks.ReentrantLock();
    private boolean successful;

    public void c() {
        this.lock.lock();
        this.successful = false;
    }

    public void h() {
        this.successful = true;
    }

    public void f() {
        this.lock.unlock();
    }

    public boolean isSuccessful() {
        return this.successful;
    }

    public D0.j_2 n() {
        return this.workSpecs;
    }

    public AppResources i() {
        return this.dependencies;
    }
}
