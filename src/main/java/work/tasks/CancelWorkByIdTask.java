package work.tasks;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.UUID;

/**
 * kind 0 cancels one work id. kind 1 cancels every id that g() returns for the fixed name in
 * argument.
 */
public final class CancelWorkByIdTask extends CancelWorkRunnable {

    public final int kind;
    public final v0.k_2 task;
    public final Object argument;

    public CancelWorkByIdTask(v0.k_2 task, UUID id) {
        this.kind = 0;
        this.task = task;
        this.argument = id;
    }

    public CancelWorkByIdTask(v0.k_2 task) {
        this.kind = 1;
        this.task = task;
        this.argument = "offline_ping_sender_work";
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                v0.k_2 k = task;
                WorkDatabase workDatabase = k.c;
                workDatabase.c();
                // All cancellations run between c() and f(). h() is reached only if none threw,
                // and f() runs either way.
                try {
                    CancelWorkRunnable.cancelWorkChain(k, ((UUID) argument).toString());
                    workDatabase.h();
                } finally {
                    workDatabase.f();
                }
                // Called only after f(), and only when no exception escaped.
                v0.d_2.a(k.b, k.c, k.e);
                break;
            default:
                v0.k_2 k2 = task;
                WorkDatabase workDatabase2 = k2.c;
                workDatabase2.c();
                try {
                    // An empty list cancels nothing, but h() and the later call still run.
                    ArrayList arrayList = (ArrayList) workDatabase2.n().g((String) argument);
                    int i = 0;
                    while (i < arrayList.size()) {
                        CancelWorkRunnable.cancelWorkChain(k2, (String) arrayList.get(i));
                        i++;
                    }
                    workDatabase2.h();
                } finally {
                    workDatabase2.f();
                }
                v0.d_2.a(k2.b, k2.c, k2.e);
                break;
        }
    }

}
