/*
 * Stops, resets and releases one MediaPlayer on a background thread while holding the manager's
 * shared lock, so it cannot overlap a load; any exception from the player is ignored.
 */
package media.sound;

import android.media.MediaPlayer;
import android.os.AsyncTask;

public final class MediaPlayerReleaseTask extends AsyncTask {

    public Object lock;
    public MediaPlayer mediaPlayer;

    @Override
    public final Object doInBackground(Object[] objArr) {
        synchronized (this.lock) {
            try {
                this.mediaPlayer.stop();
                this.mediaPlayer.reset();
                this.mediaPlayer.release();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
