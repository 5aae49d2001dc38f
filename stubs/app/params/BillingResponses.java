// Stand-in for Play Billing (not available here): the responses the library logs.
package app.params;

public final class BillingResponses {
    public static final ResponseInfo NOT_READY = new ResponseInfo(-1, "Billing client is not ready.");
    public static final ResponseInfo INVALID_PRODUCT_TYPE = new ResponseInfo(5, "Invalid product type.");

    private BillingResponses() {
    }
}
