package work.tasks;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

public final class CancelWorkByNameTask extends CancelWorkRunnable {

    public final v0.k_2 task;
    public final String tag;
    public final boolean pruneOnFinish;

    public CancelWorkByNameTask(v0.k_2 task) {
        this.task = task;
        // The only constructor leaves tag null, so f() is always called with null.
        this.tag = null;
        this.pruneOnFinish = false;
    }

    @Override
    public final void execute() {
        v0.k_2 k = task;
        WorkDatabase workDatabase = k.c;
        // Every cancelWorkChain call runs between c() and f(). A throw skips h(), but f() still
        // runs.
        workDatabase.c();
        try {
            ArrayList arrayList = (ArrayList) workDatabase.n().f(tag);
            int i = 0;
            while (i < arrayList.size()) {
                String str = (String) arrayList.get(i);
                CancelWorkRunnable.cancelWorkChain(k, str);
                i++;
            }
            workDatabase.h();
        } finally {
            workDatabase.f();
        }
        if (pruneOnFinish) {
            v0.d_2.a(k.b, k.c, k.e);
        }
    }

}
