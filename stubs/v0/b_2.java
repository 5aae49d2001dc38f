// Stand-in for AndroidX WorkManager (not available here): the processor of running work: u its
// lock, s the cancelled ids, p the foreground work, q the other running work.
package v0;

import java.util.HashMap;
import java.util.HashSet;

public final class b_2 {
    public static final String v = "Processor";

    public final Object u = new Object();
    public final HashSet<String> s = new HashSet<>();
    public final HashMap<String, l_2> p = new HashMap<>();
    public final HashMap<String, l_2> q = new HashMap<>();

    /** Interrupts a work; false when it is not running. */
    public static boolean c(String id, l_2 wrapper) {
        if (wrapper == null) {
            androidx.work.p_2.c().a(v, "WorkerWrapper could not be found for " + id);
            return false;
        }
        wrapper.interrupt();
        androidx.work.p_2.c().a(v, "WorkerWrapper interrupted for " + id);
        return true;
    }

    /** Leaves the foreground once no foreground work is left (there is no foreground here). */
    public void i() {
    }
}
