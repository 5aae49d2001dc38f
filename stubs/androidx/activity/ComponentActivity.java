// Stand-in for AndroidX Activity ComponentActivity (not available here), with its
// ReportFullyDrawnExecutorImpl, a holder of one pending runnable l.
package androidx.activity;

import android.app.Activity;

public abstract class ComponentActivity extends Activity {
    public static class ReportFullyDrawnExecutorImpl {
        public Runnable l;
    }
}
