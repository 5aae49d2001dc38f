// Stand-in for AndroidX Fragment (not available here): a back-press callback of a fragment
// manager; a tells whether it is enabled, b is the manager that handles the back press with o().
package androidx.fragment.app;

public final class C_2 {
    public boolean a;
    public Owner b;

    public C_2(Owner b, boolean a) {
        this.b = b;
        this.a = a;
    }

    /** The fragment manager side of the callback. */
    public interface Owner {
        void o();
    }
}
