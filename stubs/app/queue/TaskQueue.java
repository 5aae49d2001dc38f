// Stand-in for an AndroidX library (not available here): runs tasks one at a time, in order (never
// reached here; a task simply runs at once).
package app.queue;

public final class TaskQueue {
    public void enqueue(Runnable task) {
        task.run();
    }
}
