// Stand-in for AndroidX WorkManager (not available here): the work table: state by id (e, n), ids
// by tag (f) and by unique name (g).
package D0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class j_2 {
    private final HashMap<String, Integer> states = new HashMap<>();
    private final HashMap<String, List<String>> tags = new HashMap<>();
    private final HashMap<String, List<String>> names = new HashMap<>();

    /** The state of a work, or -1 when there is no such work. */
    public synchronized int e(String id) {
        Integer state = this.states.get(id);
        return state == null ? -1 : state;
    }

    public synchronized void n(int state, String id) {
        if (this.states.containsKey(id)) {
            this.states.put(id, state);
        }
    }

    public synchronized List<String> f(String tag) {
        List<String> ids = this.tags.get(tag);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    public synchronized List<String> g(String name) {
        List<String> ids = this.names.get(name);
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }
}
