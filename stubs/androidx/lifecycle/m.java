// Stand-in for AndroidX Lifecycle (not available here): the lifecycle events the pieces send.
package androidx.lifecycle;

public enum m {
    ON_PAUSE,
    ON_STOP
}
