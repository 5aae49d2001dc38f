// Stand-in for Play Billing (not available here): the client builder. b holds the pending-purchases
// setting, c the purchases-updated listener; a() tells whether the testing client is wanted.
package I0;

import android.content.Context;

public final class b_2 {
    public Object b;
    public Object c;

    public b_2(Context context) {
    }

    /** No testing override is configured here. */
    public boolean a() {
        return false;
    }
}
