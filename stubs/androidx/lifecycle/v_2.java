// Stand-in for AndroidX Lifecycle (not available here): a lifecycle registry; the events it is sent
// go nowhere.
package androidx.lifecycle;

public final class v_2 {
    public void e(m event) {
    }
}
