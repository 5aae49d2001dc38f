// Stand-in for AndroidX Activity (not available here): an activity result registry (a type only).
package androidx.activity;

public abstract class f_2 {
}
