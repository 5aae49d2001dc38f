// Stand-in for Play Billing (not available here): the end of a purchase flow, on the main looper;
// purchases is null unless the result is OK.
package I0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(f_2 result, List<Purchase> purchases);
}
