// Stand-in for Play Billing (not available here): the acknowledge callback, on the main looper.
package I0;

public interface AcknowledgeListener {
    void onAcknowledgePurchaseResponse(f_2 result);
}
