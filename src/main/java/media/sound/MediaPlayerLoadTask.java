/*
 * Creates and starts a MediaPlayer for one raw resource on a background thread, then hands it to
 * the manager that launched it. The manager fills the public fields before execute, and
 * MediaPlayerController may flip paused while the load runs. The lock comes from the manager and
 * is also held by MediaPlayerReleaseTask, so creating a player and releasing an old one for the
 * same manager do not run at the same time.
 */
package media.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

public final class MediaPlayerLoadTask extends AsyncTask {

    public MediaPlayerManager manager;
    public Context context;
    public int resourceId;
    public boolean looping;
    /**
     * Read once, after start; when true, the new player is paused straight away.
     */
    public boolean paused;

    public Object lock;

    @Override
    public final Object doInBackground(Object[] objArr) {
        synchronized (this.lock) {
            MediaPlayer create = MediaPlayer.create(this.context, this.resourceId);
            if (create != null) {
                create.setLooping(this.looping);
                // A cancel from releasePlayer during creation means the manager has moved on, so
                // the new player is torn down here instead of being published.
                if (isCancelled()) {
                    try {
                        create.stop();
                        create.reset();
                        create.release();
                    } catch (Exception e) {
                    }
                } else {
                    MediaPlayerManager mediaPlayerFacade = this.manager;
                    // Published before start so the controller's pause and resume can reach the
                    // player while the task is still finishing.
                    mediaPlayerFacade.mediaPlayer = create;
                    try {
                        create.start();
                        if (this.paused) {
                            create.pause();
                        }
                    } catch (Exception e2) {
                    }
                    // Cleared only after the flag was read, so that a pause until then still
                    // reaches this task.
                    mediaPlayerFacade.loadTask = null;
                }
            }
        }
        return null;
    }
}
