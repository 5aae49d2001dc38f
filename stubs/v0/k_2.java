// Stand-in for AndroidX WorkManager (not available here): the work manager: b its configuration,
// c its database, e its schedulers (v0.c_2), f its processor.
package v0;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class k_2 {
    public final Object b;
    public final WorkDatabase c;
    public final List<c_2> e;
    public final b_2 f;

    public k_2(Object b, WorkDatabase c, List<c_2> e, b_2 f) {
        this.b = b;
        this.c = c;
        this.e = e;
        this.f = f;
    }
}
