// Stand-in for AndroidX Core (not available here): the base of the window insets controllers. The
// base has no system bars to change; the subclasses do the work for their API levels. hide() shows
// the soft keyboard, the one inset type asked for.
package ui.compat;

public class WindowInsetsControllerImpl {
    public final int kind;

    public WindowInsetsControllerImpl(int kind) {
        this.kind = kind;
    }

    public void setLightStatusBars(boolean isLight) {
    }

    public void setLightNavigationBars(boolean isLight) {
    }

    public void hide() {
    }
}
