// Stand-in for AndroidX WorkManager (not available here), not the game's resources.AppResources:
// one class (kind 28) is both a settable future (nothing waits on it here) and, handed out by the
// work database, its dependency table (work id -> ids of the work that depends on it; always empty).
package common;

import java.util.ArrayList;
import java.util.List;

public final class AppResources {
    public final int kind;

    public AppResources(int kind) {
        this.kind = kind;
    }

    public void setResult(Object result) {
    }

    public List<String> getDependentIds(String id) {
        return new ArrayList<String>();
    }
}
