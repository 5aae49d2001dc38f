// Stand-in for Play Billing (not available here): the builder of one product of a product query.
package shared;

public final class AppResources {
    public final int kind;
    public final boolean flag;
    public String productId;
    public String productType;

    public AppResources(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
