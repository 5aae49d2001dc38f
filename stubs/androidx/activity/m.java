// Stand-in for AndroidX Activity (not available here): the back-gesture progress hook of a back
// handler (kind 0 started, 1 progressed). The handler here follows no gesture progress, so the
// events only reach it as the final back press (n_2).
package androidx.activity;

import android.window.BackEvent;

import java.util.function.Consumer;

import app.reader.BillingBackHandler;

public final class m implements Consumer<BackEvent> {
    public final BillingBackHandler handler;
    public final int kind;

    public m(BillingBackHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void accept(BackEvent event) {
    }
}
