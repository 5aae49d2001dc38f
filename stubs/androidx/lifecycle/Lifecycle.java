// Stand-in for AndroidX Lifecycle Lifecycle (not available here): only its Event values that the
// pieces send.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE,
        ON_STOP
    }
}
