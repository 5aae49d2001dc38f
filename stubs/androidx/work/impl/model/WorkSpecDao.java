// Stand-in for AndroidX WorkManager (not available here): the work table: the state of a work by
// id, and the unfinished work by tag and by unique name. No work is ever stored, so it is always
// empty.
package androidx.work.impl.model;

import java.util.ArrayList;
import java.util.List;

public final class WorkSpecDao {
    /** The state of a work, or -1 when there is no such work. */
    public int getState(String id) {
        return -1;
    }

    public void setState(int state, String id) {
    }

    public List<String> getUnfinishedWorkWithTag(String tag) {
        return new ArrayList<String>();
    }

    public List<String> getUnfinishedWorkWithName(String name) {
        return new ArrayList<String>();
    }
}
