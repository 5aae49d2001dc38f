// Stand-in for Play Billing (not available here): connection state callbacks, on the main looper.
package I0;

public interface BillingStateListener {
    void onBillingSetupFinished(f_2 result);

    void onBillingServiceDisconnected();
}
