// Stand-in for AndroidX Core (not available here): the base of the window insets controllers. The
// base has no system bars to change; the subclasses do the work for their API levels.
package insets;

public class Log2 {
    public final int kind;

    public Log2(int kind) {
        this.kind = kind;
    }

    public void setLightStatusBars(boolean isLight) {
    }

    public void setLightNavigationBars(boolean isLight) {
    }

    public void hide() {
    }
}
