// Stand-in for AndroidX Lifecycle LifecycleRegistry (not available here): the events it is sent
// go nowhere.
package androidx.lifecycle;

public final class LifecycleRegistry extends Lifecycle {
    /**
     * Does nothing in this stub, while AndroidX's LifecycleRegistry moves its current state and
     * notifies its observers.
     */
    public void handleLifecycleEvent(Lifecycle.Event event) {
    }
}
