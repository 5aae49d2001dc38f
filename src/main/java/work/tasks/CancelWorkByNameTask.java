/*
 * Cancels every unfinished work returned by the name lookup, passing each id to cancelWorkChain
 * between database calls whose f call sits in finally. Scheduling afterwards depends on
 * pruneOnFinish.
 */
package work.tasks;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;

public final class CancelWorkByNameTask extends CancelWorkRunnable {

    public final WorkManagerImpl task;
    public final String name;
    public final boolean pruneOnFinish;

    public CancelWorkByNameTask(WorkManagerImpl task) {
        this.task = task;
        // The only constructor leaves name null, so the lookup is always made with null.
        this.name = null;
        this.pruneOnFinish = false;
    }

    @Override
    public final void execute() {
        WorkDatabase workDatabase = task.getWorkDatabase();
        workDatabase.c();
        try {
            ArrayList arrayList = (ArrayList) workDatabase.workSpecDao().getUnfinishedWorkWithName(name);
            int i = 0;
            while (i < arrayList.size()) {
                String str = (String) arrayList.get(i);
                // cancelWorkChain also marks every work that depends on this id, so one call can
                // cancel a whole chain.
                CancelWorkRunnable.cancelWorkChain(task, str);
                i++;
            }
            workDatabase.h();
        } finally {
            workDatabase.f();
        }
        // The constructor sets pruneOnFinish to false, so this scheduling branch is skipped.
        if (pruneOnFinish) {
            Schedulers.schedule(task.getConfiguration(), task.getWorkDatabase(),
                    task.getSchedulers());
        }
    }

}
