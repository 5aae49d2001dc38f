// Stand-in for AndroidX WorkManager (not available here): the work table: state by id (e, n), ids
// by tag (f) and by unique name (g). No work is ever stored, so it is always empty.
package D0;

import java.util.ArrayList;
import java.util.List;

public final class j_2 {
    /** The state of a work, or -1 when there is no such work. */
    public int e(String id) {
        return -1;
    }

    public void n(int state, String id) {
    }

    public List<String> f(String tag) {
        return new ArrayList<String>();
    }

    public List<String> g(String name) {
        return new ArrayList<String>();
    }
}
