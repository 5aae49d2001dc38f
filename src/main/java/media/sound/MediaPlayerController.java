/*
 * Pauses and resumes playback held by a MediaPlayerManager, reading and writing its player, paused
 * flag, current source and pending load task directly. Both methods do nothing until a manager is
 * set and has a current source. Pausing marks the manager and any pending MediaPlayerLoadTask as
 * paused, so a player that is still loading starts and then pauses at once. Resuming does one of
 * three things: it clears those flags, restarts the existing player, or replays the current source
 * when the player stopped without a pause.
 */
package media.sound;

import android.content.Context;
import android.media.MediaPlayer;

public final class MediaPlayerController extends SoundManagerBase {
    public MediaPlayerManager manager;

    public final void pause() {
        MediaPlayerManager mediaPlayerFacade = this.manager;
        if (mediaPlayerFacade == null || mediaPlayerFacade.currentSource == null) {
            return;
        }
        // Set before touching the player so that resume can tell a pause from a stop; any
        // exception from the player is printed and swallowed.
        mediaPlayerFacade.paused = true;
        MediaPlayer mediaPlayer2 = mediaPlayerFacade.mediaPlayer;
        if (mediaPlayer2 != null) {
            try {
                mediaPlayer2.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A load task that has not yet made its player reads its own paused flag right after
        // starting it, so setting it here makes the new player pause immediately.
        MediaPlayerLoadTask mediaPlayerLoadTask = mediaPlayerFacade.loadTask;
        if (mediaPlayerLoadTask == null) {
            return;
        }
        try {
            mediaPlayerLoadTask.paused = true;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void resume() {
        MediaPlayerManager mediaPlayerFacade = this.manager;
        if (mediaPlayerFacade == null || mediaPlayerFacade.currentSource == null) {
            return;
        }
        MediaPlayer mediaPlayer = mediaPlayerFacade.mediaPlayer;
        MediaPlayerLoadTask pendingLoad = mediaPlayerFacade.loadTask;
        if (mediaPlayer == null && pendingLoad != null) {
            // A load still in flight has no player yet: clearing its flag lets it start.
            mediaPlayerFacade.paused = false;
            pendingLoad.paused = false;
            return;
        }
        // A player that is already playing needs nothing, and with no player and no pending load
        // there is nothing to resume.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Stopped but not paused by this class, the sound is replayed from its source with the
            // player's current looping setting; play releases this player first.
            if (!mediaPlayerFacade.paused) {
                mediaPlayerFacade.play(mediaPlayerFacade.currentSource, mediaPlayerFacade.mediaPlayer.isLooping());
                return;
            }
            // After a real pause with no pending load, the player is started again where it
            // stopped; otherwise only the task's flag is cleared.
            mediaPlayerFacade.paused = false;
            MediaPlayerLoadTask mediaPlayerLoadTask = mediaPlayerFacade.loadTask;
            if (mediaPlayerLoadTask == null) {
                mediaPlayerFacade.mediaPlayer.start();
                return;
            }
            try {
                mediaPlayerLoadTask.paused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MediaPlayerController(Context context) {
        super(context);
    }
}
