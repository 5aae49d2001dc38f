// Stand-in for AndroidX Lifecycle (not available here): a lifecycle registry that keeps the last
// event it was sent.
package androidx.lifecycle;

public final class v_2 {
    public m current;

    public void e(m event) {
        this.current = event;
    }
}
