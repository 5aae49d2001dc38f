// Stand-in for AndroidX WorkManager (not available here): the foreground service; o is its
// notification manager.
package androidx.work.impl.foreground;

import android.app.NotificationManager;
import android.app.Service;

public abstract class SystemForegroundService extends Service {
    public NotificationManager o;
}
