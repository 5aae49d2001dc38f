// Stand-in for AndroidX Activity (not available here): the API 33 platform back callbacks.
package androidx.activity;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class p_2 {
    public static final p_2 a = new p_2();

    /** A platform callback that runs onBack when back is invoked. */
    public OnBackInvokedCallback a(final n_2 onBack) {
        return new OnBackInvokedCallback() {
            @Override
            public void onBackInvoked() {
                onBack.run();
            }
        };
    }

    public void b(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(priority, callback);
    }

    public void c(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.unregisterOnBackInvokedCallback(callback);
    }
}
