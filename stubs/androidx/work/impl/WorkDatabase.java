// Stand-in for AndroidX WorkManager (not available here): the work database, in memory: c() begins
// a transaction, h() marks it successful, f() ends it (all three do nothing here); n() is the work
// table, i() the dependency table.
package androidx.work.impl;

import common.AppResources;

public class WorkDatabase {
    private final D0.j_2 workSpecs = new D0.j_2();
    private final AppResources dependencies = new AppResources(28);

    public void c() {
    }

    public void h() {
    }

    public void f() {
    }

    public D0.j_2 n() {
        return this.workSpecs;
    }

    public AppResources i() {
        return this.dependencies;
    }
}
