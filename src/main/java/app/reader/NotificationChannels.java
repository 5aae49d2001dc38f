/*
 * Static helpers for notification channels and broadcast receivers: they create or look up two
 * channels with fixed ids and register receivers under different export and permission rules.
 */
package app.reader;

import app.params.BillingBroadcastReceiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class NotificationChannels {
    /**
     * Uses the same id as createAvailabilityChannel, so it finds that channel once the manager has
     * created it.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    /**
     * Importance is passed through unchanged; the id matches getOfflineChannel.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    /**
     * str becomes the user-visible channel name; importance is fixed at high.
     */
    public static NotificationChannel createAvailabilityChannel(String str) {
        return new NotificationChannel("com.google.android.gms.availability", str, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Intent getStickyBroadcast(Context context, IntentFilter intentFilter) {
        // With a null receiver, nothing is registered; the call only returns the current sticky
        // broadcast, if any.
        return context.registerReceiver((BroadcastReceiver) null, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void noOp() {
    }

    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    /**
     * The flags are passed through as the third argument, so the caller chooses whether the
     * receiver is exported.
     */
    public static void registerReceiverWithFlags(Context context, BillingBroadcastReceiver receiver, IntentFilter intentFilter, int i) {
        context.registerReceiver(receiver, intentFilter, i);
    }

    public static void registerNonExportedReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Only this app can deliver to the receiver.
        context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Only senders holding the named permission can deliver. The null scheduler runs onReceive on
     * the main thread, and flag sets the export behaviour.
     */
    public static void registerReceiverWithPermission(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, int flag) {
        context.registerReceiver(broadcastReceiver, intentFilter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flag);
    }
}
