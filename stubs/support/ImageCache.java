// Stand-in for Play Billing (not available here): the pending-purchases setting of the client
// builder (pending purchases of one-time products are accepted).
package support;

public final class ImageCache {
    public final int kind;

    public ImageCache(int kind) {
        this.kind = kind;
    }
}
