// Stand-in for AndroidX Activity OnBackPressedCallback (not available here), as the fragment
// manager's own callback: isEnabled tells whether it is enabled, b is the fragment manager that
// handles the back press with o().
package androidx.activity;

public final class OnBackPressedCallback {
    public boolean isEnabled;
    public Owner b;

    public OnBackPressedCallback(Owner b, boolean isEnabled) {
        this.b = b;
        this.isEnabled = isEnabled;
    }

    /** The fragment manager side of the callback. */
    public interface Owner {
        void o();
    }
}
