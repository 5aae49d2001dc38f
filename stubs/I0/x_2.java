// Stand-in for Play Billing (not available here): the client variant b_2.a() asks for; it answers
// as c_2 does.
package I0;

import android.content.Context;

public final class x_2 extends c_2 {
    public x_2(Object pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        super(pendingPurchases, context, listener);
    }

    public x_2(Object pendingPurchases, Context context) {
        super(pendingPurchases, context);
    }
}
