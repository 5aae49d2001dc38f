// Stand-in for AndroidX WorkManager (not available here): a failed operation and its cause.
package androidx.work;

public final class r_2 extends u_2 {
    public final Throwable a;

    public r_2(Throwable a) {
        this.a = a;
    }
}
