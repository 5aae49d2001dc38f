// Stand-in for Play Billing (not available here): the parameters of a product query.
package app.params;

import java.util.List;

public final class ProductQuery {
    public List products;
}
