// Stand-in for AndroidX WorkManager (not available here): the dependency table (work id -> ids of
// the work that depends on it); always empty.
package androidx.work.impl.model;

import java.util.ArrayList;
import java.util.List;

public final class DependencyDao {
    public List<String> getDependentWorkIds(String id) {
        return new ArrayList<String>();
    }
}
