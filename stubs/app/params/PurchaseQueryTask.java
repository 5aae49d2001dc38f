// Stand-in for Play Billing (not available here): the background query of owned purchases. Nothing
// is owned here, so the listener (an I0.PurchasesResponseListener) hears OK with an empty list.
package app.params;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import I0.PurchasesResponseListener;
import I0.f_2;

public final class PurchaseQueryTask implements Callable<Object> {
    public final BillingConnection connection;
    public final Object listener;

    public PurchaseQueryTask(BillingConnection connection, Object listener) {
        this.connection = connection;
        this.listener = listener;
    }

    @Override
    public Object call() {
        final PurchasesResponseListener target = (PurchasesResponseListener) this.listener;
        this.connection.getHandler().post(new Runnable() {
            @Override
            public void run() {
                target.onQueryPurchasesResponse(new f_2(0, ""), new ArrayList<>());
            }
        });
        return null;
    }
}
