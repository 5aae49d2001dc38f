// Stand-in for AndroidX Lifecycle ProcessLifecycleOwner (not available here): the process
// lifecycle owner with its resumed and started activity counts, pause and stop sent flags and
// its registry.
package androidx.lifecycle;

public final class ProcessLifecycleOwner {
    public int resumedCounter;
    public int startedCounter;
    public boolean pauseSent = true;
    public boolean stopSent = true;
    public final LifecycleRegistry registry = new LifecycleRegistry();
}
