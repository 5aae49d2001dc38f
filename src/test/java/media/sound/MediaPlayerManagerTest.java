/*
 * Checks MediaPlayerManager's background loads. setUp treats every media source as valid and sends
 * AsyncTask work into the loads list instead of running it, so each test decides when a load
 * finishes. One test shows a second play cancelling the first pending load, yet playback still
 * starts once the queued loads run. The other shows that a pause and resume before the load ends
 * still lets it play.
 */
package media.sound;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.ne.valrevex.android.game.trampoline.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The music player as MainActivity sets it up, with its background loads run when the test says. */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerManagerTest {
    private final List<Runnable> loads = new ArrayList<>();
    private MediaPlayerManager manager;
    private MediaPlayerController controller;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A queued load runs only when the test calls run on it.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        Context context = RuntimeEnvironment.getApplication();
        manager = new MediaPlayerManager(context);
        manager.enabled = true;
        manager.rememberSource = true;
        manager.resourceIds = new HashMap();
        manager.resourceIds.put("title", R.raw.back);
        manager.resourceIds.put("play", R.raw.beep);
        manager.lock = new Object();
        controller = new MediaPlayerController(context);
        // The controller works on this manager, so pause and resume change the manager's paused
        // flag.
        controller.manager = manager;
    }

    @Test
    public void aSecondPlayCancelsTheLoadStillPending() {
        manager.play("title", true);
        MediaPlayerLoadTask first = manager.loadTask;
        manager.play("play", true);
        assertTrue(first.isCancelled());
        // Every queued load runs, the cancelled one included. The player must still end playing,
        // with loadTask cleared.
        for (Runnable load : loads) {
            load.run();
        }
        assertTrue(manager.mediaPlayer.isPlaying());
        assertNull(manager.loadTask);
    }

    @Test
    public void resumeBeforeTheLoadEndsLetsItPlay() {
        manager.play("title", true);
        controller.pause();
        controller.resume();
        assertFalse(manager.paused);
        // The only queued load runs after the resume. It must find paused false to start playing.
        loads.get(0).run();
        assertTrue(manager.mediaPlayer.isPlaying());
    }
}
