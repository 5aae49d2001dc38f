// Stand-in for Play Billing (not available here): the billing client. It answers "unpaid": the
// connection is set up, a purchase flow ends cancelled and no purchase is owned. Only a test's own
// call to testPaid(true) makes a purchase flow end paid. Callbacks run on the main looper.
package I0;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.params.BillingConnection;

public class c_2 extends BillingConnection {
    private static boolean paid;
    private static int tokenCount;

    public PurchasesUpdatedListener listener;
    // purchase token -> acknowledged, for the purchases a paid flow made
    private final HashMap<String, Boolean> tokens = new HashMap<>();

    /**
     * This client keeps only the listener and ignores the pending-purchases setting and the
     * context. Play Billing's client uses the context to bind to the Play Store's billing service.
     */
    public c_2(Object pendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public c_2(Object pendingPurchases, Context context) {
        this(pendingPurchases, context, null);
    }

    /** For tests only: makes the next purchase flows end paid (true) or cancelled (false). */
    public static void testPaid(boolean value) {
        paid = value;
    }

    /** Starts the connection; the listener (a BillingStateListener) hears it is set up. */
    public void f(Object listener) {
        final BillingStateListener stateListener = (BillingStateListener) listener;
        // Setup here always succeeds on the next main-looper turn. Play Billing's setup can fail
        // or report a disconnect.
        post(new Runnable() {
            @Override
            public void run() {
                setReady(true);
                stateListener.onBillingSetupFinished(new f_2(0, ""));
            }
        });
    }

    /** Acknowledges a purchase this client made; any other token is not owned. */
    public void a(a_2 params, final AcknowledgeListener listener) {
        final f_2 result;
        if (!isReady()) {
            result = new f_2(-1, "Service disconnected.");
        } else if (params.l == null || !this.tokens.containsKey(params.l)) {
            result = new f_2(8, "Item not owned.");
        } else {
            this.tokens.put(params.l, Boolean.TRUE);
            result = new f_2(0, "");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAcknowledgePurchaseResponse(result);
            }
        });
    }

    /**
     * Runs the purchase flow for one product. It ends with onPurchasesUpdated: cancelled, paid
     * after testPaid(true), or failed when not connected.
     */
    public void launchPurchase(Activity activity, i_2 product) {
        final PurchasesUpdatedListener target = this.listener;
        final f_2 result;
        final List<Purchase> purchases;
        if (!isReady()) {
            purchases = null;
            result = new f_2(-1, "Service disconnected.");
        } else if (paid) {
            String token = "token-" + (++tokenCount);
            this.tokens.put(token, Boolean.FALSE);
            try {
                JSONObject json = new JSONObject();
                json.put("productIds", new JSONArray().put(product.c));
                json.put("purchaseState", 1);
                json.put("acknowledged", false);
                json.put("purchaseToken", token);
                purchases = new ArrayList<>();
                purchases.add(new Purchase(json));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            result = new f_2(0, "");
        } else {
            purchases = null;
            result = new f_2(1, "User canceled.");
        }
        if (target != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    target.onPurchasesUpdated(result, purchases);
                }
            });
        }
    }
}
