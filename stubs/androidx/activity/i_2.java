// Stand-in for AndroidX Activity (not available here): a holder of one pending runnable l.
package androidx.activity;

public class i_2 {
    public Runnable l;
}
