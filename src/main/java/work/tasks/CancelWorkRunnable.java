package work.tasks;

import androidx.work.Logger;
import androidx.work.Operation;

import androidx.work.impl.OperationImpl;
import androidx.work.impl.Processor;
import androidx.work.impl.Scheduler;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.model.DependencyDao;
import androidx.work.impl.model.WorkSpecDao;

import java.util.LinkedList;

public abstract class CancelWorkRunnable implements Runnable {

    public final OperationImpl operation = new OperationImpl();

    public abstract void execute();

    public static void cancelWorkChain(WorkManagerImpl task, String id) {
        WorkDatabase db = task.getWorkDatabase();
        WorkSpecDao dao = db.workSpecDao();
        DependencyDao depDao = db.dependencyDao();
        // walk the given work and every work depending on it
        LinkedList pending = new LinkedList();
        pending.add(id);
        while (!pending.isEmpty()) {
            String wid = (String) pending.remove();
            int state = dao.getState(wid);
            if (state != 3 && state != 4) {
                dao.setState(6, wid);
            }
            pending.addAll(depDao.getDependentWorkIds(wid));
        }
        Processor processor = task.getProcessor();
        // Holds the processor's lock so the add to the cancelled ids and the removals from both work
        // maps happen as one step.
        synchronized (processor.mLock) {
            Logger.get().debug(Processor.TAG, "Processor cancelling " + id);
            processor.mCancelledIds.add(id);
            WorkerWrapper wr = processor.mForegroundWorkMap.remove(id);
            // True only when id was found among the foreground work. Only that case stops the
            // foreground service.
            boolean interruptOnStop = wr != null;
            if (wr == null) {
                wr = processor.mEnqueuedWorkMap.remove(id);
            }
            Processor.interrupt(id, wr);
            if (interruptOnStop) {
                processor.stopForegroundService();
            }
        }
        for (Scheduler scheduler : task.getSchedulers()) {
            scheduler.cancel(id);
        }
    }

    @Override
    public final void run() {
        OperationImpl operation = this.operation;
        try {
            execute();
            operation.setState(Operation.SUCCESS);
        } catch (Throwable t) {
            operation.setState(new Operation.State.FAILURE(t));
        }
    }

}
