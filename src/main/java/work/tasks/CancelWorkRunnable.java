package work.tasks;

import common.AppResources;

import androidx.work.impl.WorkDatabase;

import java.util.LinkedList;
import java.util.List;

public abstract class CancelWorkRunnable implements Runnable {

    public final AppResources future = new AppResources(28);

    public abstract void execute();

    public static void cancelWorkChain(v0.k_2 task, String id) {
        WorkDatabase db = task.c;
        D0.j_2 dao = db.n();
        AppResources depDao = db.i();
        // walk the given work and every work depending on it
        LinkedList pending = new LinkedList();
        pending.add(id);
        while (!pending.isEmpty()) {
            String wid = (String) pending.remove();
            int state = dao.e(wid);
            if (state != 3 && state != 4) {
                dao.n(6, wid);
            }
            pending.addAll(depDao.getDependentIds(wid));
        }
        v0.b_2 processor = task.f;
        // Holds processor.u so the add to s and the removals from p and q happen as one step.
        synchronized (processor.u) {
            androidx.work.p_2.c().a(v0.b_2.v, "Processor cancelling " + id);
            processor.s.add(id);
            v0.l_2 wr = (v0.l_2) processor.p.remove(id);
            // True only when id was found in p. Only that case calls i().
            boolean interruptOnStop = wr != null;
            if (wr == null) {
                wr = (v0.l_2) processor.q.remove(id);
            }
            v0.b_2.c(id, wr);
            if (interruptOnStop) {
                processor.i();
            }
        }
        for (v0.c_2 listener : (List<v0.c_2>) task.e) {
            listener.b(id);
        }
    }

    @Override
    public final void run() {
        AppResources future = this.future;
        try {
            execute();
            future.setResult(androidx.work.u_2.d_3);
        } catch (Throwable t) {
            future.setResult(new androidx.work.r_2(t));
        }
    }

}
