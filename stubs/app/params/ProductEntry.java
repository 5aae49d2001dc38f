// Stand-in for Play Billing (not available here): one product of a product query.
package app.params;

import shared.AppResources;

public final class ProductEntry {
    public final String productId;
    public final String productType;

    public ProductEntry(AppResources builder) {
        this.productId = builder.productId;
        this.productType = builder.productType;
    }
}
