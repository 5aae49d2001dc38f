// Stand-in for Play Billing (not available here): the library's broadcast receiver (a type only).
package app.params;

import android.content.BroadcastReceiver;

public abstract class BillingBroadcastReceiver extends BroadcastReceiver {
}
