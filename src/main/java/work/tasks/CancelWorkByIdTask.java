/*
 * Cancels work through the shared cancelWorkChain helper, either for one id or for every
 * unfinished work found by a fixed tag. The constructor used sets kind, and execute switches on
 * it. Each branch wraps the cancelling between database calls with the f call in finally, then
 * calls Schedulers.schedule with the manager's configuration, database and schedulers.
 */
package work.tasks;

import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;

import java.util.ArrayList;
import java.util.UUID;

/**
 * kind 0 cancels one work id. kind 1 cancels all unfinished work with the fixed tag in
 * argument.
 */
public final class CancelWorkByIdTask extends CancelWorkRunnable {

    /**
     * Kind and argument are paired: kind 0 holds a UUID and kind 1 holds the tag String, and the
     * casts in execute rely on that pairing.
     */
    public final int kind;
    public final WorkManagerImpl task;
    public final Object argument;

    public CancelWorkByIdTask(WorkManagerImpl task, UUID id) {
        this.kind = 0;
        this.task = task;
        this.argument = id;
    }

    public CancelWorkByIdTask(WorkManagerImpl task) {
        this.kind = 1;
        this.task = task;
        this.argument = "offline_ping_sender_work";
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                WorkDatabase workDatabase = task.getWorkDatabase();
                workDatabase.c();
                try {
                    CancelWorkRunnable.cancelWorkChain(task, ((UUID) argument).toString());
                    workDatabase.h();
                } finally {
                    // Because f sits in finally it runs even when cancelling throws, while h is
                    // reached only after the cancel returns normally.
                    workDatabase.f();
                }
                // Scheduling sits outside the try, so an exception from cancelling propagates past
                // it and scheduling is skipped.
                Schedulers.schedule(task.getConfiguration(), task.getWorkDatabase(),
                        task.getSchedulers());
                break;
            default:
                WorkDatabase workDatabase2 = task.getWorkDatabase();
                workDatabase2.c();
                try {
                    ArrayList arrayList =
                            (ArrayList) workDatabase2.workSpecDao().getUnfinishedWorkWithTag((String) argument);
                    int i = 0;
                    while (i < arrayList.size()) {
                        CancelWorkRunnable.cancelWorkChain(task, (String) arrayList.get(i));
                        i++;
                    }
                    workDatabase2.h();
                } finally {
                    workDatabase2.f();
                }
                Schedulers.schedule(task.getConfiguration(), task.getWorkDatabase(),
                        task.getSchedulers());
                break;
        }
    }

}
