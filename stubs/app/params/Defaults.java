// Stand-in for Play Billing (not available here): the product details listener, called on the
// main looper.
package app.params;

import java.util.List;

import I0.f_2;
import I0.i_2;

public interface Defaults {
    void onProductDetailsResponse(f_2 result, List<i_2> products);
}
