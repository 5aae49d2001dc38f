// Stand-in for Play Billing (not available here): the background query of owned purchases (the
// restore path, never reached here; it does nothing).
package app.params;

import java.util.concurrent.Callable;

public final class PurchaseQueryTask implements Callable<Object> {
    public PurchaseQueryTask(BillingConnection connection, Object listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
