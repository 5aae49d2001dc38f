// Stand-in for AndroidX WorkManager (not available here), not the game's resources.AppResources:
// one class (kind 28) is both a settable future that keeps the first result set and, handed out by
// the work database, its dependency table (work id -> ids of the work that depends on it).
package common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AppResources {
    public final int kind;
    private Object result;
    private boolean done;
    private final HashMap<String, List<String>> dependents = new HashMap<>();

    public AppResources(int kind) {
        this.kind = kind;
    }

    public synchronized void setResult(Object result) {
        if (this.done) {
            return;
        }
        this.result = result;
        this.done = true;
        notifyAll();
    }

    public synchronized List<String> getDependentIds(String id) {
        List<String> ids = this.dependents.get(id);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }
}
