// Stand-in for an AndroidX library (not available here): one action of a controller, run later.
package app.actions;

import app.work.WorkController;

public final class ActionRunnable implements Runnable {
    public final WorkController controller;
    public final int action;

    public ActionRunnable(WorkController controller, int action) {
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void run() {
        this.controller.perform(this.action);
    }
}
