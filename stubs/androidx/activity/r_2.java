// Stand-in for AndroidX Activity (not available here): the API 34 platform back callback with
// gesture progress.
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;

public final class r_2 {
    public static final r_2 a = new r_2();

    public OnBackInvokedCallback a(final m onStarted, final m onProgressed, final n_2 onInvoked, final n_2 onCancelled) {
        return new OnBackAnimationCallback() {
            @Override
            public void onBackStarted(BackEvent backEvent) {
                onStarted.accept(backEvent);
            }

            @Override
            public void onBackProgressed(BackEvent backEvent) {
                onProgressed.accept(backEvent);
            }

            @Override
            public void onBackInvoked() {
                onInvoked.run();
            }

            @Override
            public void onBackCancelled() {
                onCancelled.run();
            }
        };
    }
}
