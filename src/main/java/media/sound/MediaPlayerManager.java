/*
 * Plays one long sound at a time by name. play looks the name up in resourceIds, drops any current
 * or loading player, and starts a MediaPlayerLoadTask that creates the player off the main thread
 * and stores it back into mediaPlayer. releasePlayer cancels a pending load and passes the current
 * player to a MediaPlayerReleaseTask, so stopping and releasing also happen in the background.
 * Both task kinds synchronize on the shared lock, which keeps a release and a new load from
 * overlapping.
 */
package media.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import java.util.HashMap;

public final class MediaPlayerManager extends SoundManagerBase {
    public MediaPlayer mediaPlayer;
    public boolean paused;
    /**
     * When false, play leaves currentSource unchanged; while it stays null, the controller's pause
     * and resume do nothing.
     */
    public boolean rememberSource;
    public String currentSource;
    /**
     * Maps a sound name to an Integer raw resource id; play ignores names absent from it.
     */
    public HashMap resourceIds;
    public MediaPlayerLoadTask loadTask;
    public Object lock;

    public final void play(String source, boolean looping) {
        int resourceId;
        HashMap map = this.resourceIds;
        if (!map.containsKey(source)) {
            return;
        }
        if (this.rememberSource) {
            this.currentSource = source;
        }
        // With sound disabled, the name is still remembered for a later resume, but nothing loads.
        if (!this.enabled) {
            return;
        }
        if (this.mediaPlayer != null || this.loadTask != null) {
            // Any existing player, or a load still pending, is let go before the new one starts
            // loading.
            releasePlayer(this.currentSource);
        }
        // A fresh play is never paused, even if the previous sound was.
        this.paused = false;
        resourceId = ((Integer) map.get(source)).intValue();
        Object stopLock = this.lock;
        MediaPlayerLoadTask task = new MediaPlayerLoadTask();
        task.manager = this;
        task.context = this.context;
        task.resourceId = resourceId;
        task.looping = looping;
        task.lock = stopLock;
        this.loadTask = task;
        task.execute(new Integer[]{0});
    }

    public final void releasePlayer(String sound) {
        AsyncTask mediaPlayerLoadTask = this.loadTask;
        if (mediaPlayerLoadTask != null) {
            try {
                // cancel(true) can reach a task that is still creating its player; the task then
                // releases that player itself.
                mediaPlayerLoadTask.cancel(true);
                this.loadTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.mediaPlayer != null) {
            MediaPlayer mediaPlayer = this.mediaPlayer;
            Object releaseLock = this.lock;
            MediaPlayerReleaseTask task = new MediaPlayerReleaseTask();
            task.mediaPlayer = mediaPlayer;
            task.lock = releaseLock;
            task.execute(new Integer[]{0});
            // Cleared at once, before the background release runs, so later calls do not reuse a
            // player being torn down.
            this.mediaPlayer = null;
        }
    }

    /**
     * Releases a live player if the manager is collected without a prior release.
     */
    @Override
    public final void finalize() {
        if (this.mediaPlayer != null) {
            releasePlayer(this.currentSource);
        }
    }

    public MediaPlayerManager(Context context) {
        super(context);
    }
}
