// Stand-in for AndroidX Activity (not available here): a deferred action; a(k) runs it.
package androidx.activity;

public abstract class k_2 implements Runnable {
    public static void a(k_2 action) {
        action.run();
    }
}
