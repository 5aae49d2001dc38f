// Stand-in for AndroidX WorkManager (not available here): the state of an operation; d_3 is success.
package androidx.work;

public class u_2 {
    public static final u_2 d_3 = new u_2();
}
