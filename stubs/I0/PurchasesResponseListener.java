// Stand-in for Play Billing (not available here): the answer to a query of owned purchases.
package I0;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(f_2 result, List<Purchase> purchases);
}
