// Stand-in for AndroidX Core (not available here): light status bar icons through a
// WindowInsetsController (API 30 and up).
package work.tasks;

import android.view.WindowInsetsController;

public final class ActivityHolder {
    private ActivityHolder() {
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
