// Stand-in for AndroidX Activity (not available here): the back-invoked hook of a back handler.
// Kinds 0 and 2 (invoked) run the handler's onBackPressed; kind 1 (cancelled) does nothing.
package androidx.activity;

import app.reader.BillingBackHandler;

public final class n_2 implements Runnable {
    public final BillingBackHandler handler;
    public final int kind;

    public n_2(BillingBackHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.kind != 1) {
            this.handler.onBackPressed();
        }
    }
}
