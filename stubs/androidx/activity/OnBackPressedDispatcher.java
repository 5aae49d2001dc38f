// Stand-in for AndroidX Activity OnBackPressedDispatcher (not available here): only its platform
// back callback helpers, Api33Impl (API 33) and Api34Impl (API 34, with gesture progress).
package androidx.activity;

import android.window.BackEvent;
import android.window.OnBackAnimationCallback;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Holds only the platform back-callback helpers. Its constructor is private, so no dispatcher can
 * be made here, unlike AndroidX, whose public constructor builds one that passes back presses to
 * the callbacks added to it.
 */
public final class OnBackPressedDispatcher {
    private OnBackPressedDispatcher() {
    }

    public static final class Api33Impl {
        public static final Api33Impl INSTANCE = new Api33Impl();

        /** A platform callback that runs onBack when back is invoked. */
        public OnBackInvokedCallback createOnBackInvokedCallback(final n_2 onBack) {
            return new OnBackInvokedCallback() {
                @Override
                public void onBackInvoked() {
                    onBack.run();
                }
            };
        }

        public void registerOnBackInvokedCallback(OnBackInvokedDispatcher dispatcher, int priority, OnBackInvokedCallback callback) {
            dispatcher.registerOnBackInvokedCallback(priority, callback);
        }

        public void unregisterOnBackInvokedCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
            dispatcher.unregisterOnBackInvokedCallback(callback);
        }
    }

    public static final class Api34Impl {
        public static final Api34Impl INSTANCE = new Api34Impl();

        public OnBackInvokedCallback createOnBackAnimationCallback(final m onStarted, final m onProgressed, final n_2 onInvoked, final n_2 onCancelled) {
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
}
