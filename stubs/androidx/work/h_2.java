// Stand-in for AndroidX WorkManager (not available here): the information about a work (a type only).
package androidx.work;

public abstract class h_2 {
}
