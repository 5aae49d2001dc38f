// Stand-in for an AndroidX library (not available here): runs tasks one at a time, in order, on
// a backing executor.
package app.queue;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TaskQueue {
    private final Executor executor;
    private final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public void enqueue(Runnable task) {
        synchronized (this.tasks) {
            this.tasks.add(task);
            if (this.running) {
                return;
            }
            this.running = true;
        }
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    Runnable next;
                    synchronized (TaskQueue.this.tasks) {
                        next = TaskQueue.this.tasks.poll();
                        if (next == null) {
                            TaskQueue.this.running = false;
                            return;
                        }
                    }
                    next.run();
                }
            }
        });
    }
}
