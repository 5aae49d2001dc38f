/*
 * Builds a SoundEffectsFacade over a hand-made SoundPoolManager that has loaded one file under a
 * name. Through Robolectric's SoundPool shadow it checks that play starts only names that were
 * loaded and keeps stream ids per name. It also checks that stopAll empties those lists and that a
 * disabled pool plays nothing.
 */
package media.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundEffectsFacadeTest {

    private SoundEffectsFacade facadeWith(String name, String path) {
        Context context = RuntimeEnvironment.getApplication();
        SoundPoolManager pool = new SoundPoolManager(context);
        // The pool is built with default audio attributes; the shadow records loads and plays by
        // path.
        pool.soundPool = new SoundPool.Builder().setAudioAttributes(new AudioAttributes.Builder().build()).build();
        pool.sourceIds = new HashMap();
        pool.streamIds = new HashMap();
        // The name maps to the sample id returned by SoundPool.load.
        pool.sourceIds.put(name, pool.soundPool.load(path, 1));
        SoundEffectsFacade facade = new SoundEffectsFacade(context);
        facade.effects = pool;
        return facade;
    }

    @Test
    public void playsTheLoadedSoundAndStopsItsStreams() {
        SoundEffectsFacade facade = facadeWith("boyonn", "/sounds/boyonn.wav");
        facade.play("boyonn", false);
        // An unknown name plays nothing and adds no stream entry.
        facade.play("unknown", false);

        assertTrue(shadowOf(facade.effects.soundPool).wasPathPlayed("/sounds/boyonn.wav"));
        // streamIds holds a list of stream ids per name; one play adds one.
        ArrayList streams = (ArrayList) facade.effects.streamIds.get("boyonn");
        assertEquals(1, streams.size());
        assertFalse(facade.effects.streamIds.containsKey("unknown"));

        facade.stopAll();
        // stopAll empties that same list object in place, so the reference taken before is empty.
        assertTrue(streams.isEmpty());
    }

    @Test
    public void disabledPoolPlaysNothing() {
        SoundEffectsFacade facade = facadeWith("punch", "/sounds/punch.wav");
        facade.effects.enabled = false;
        facade.play("punch", false);
        assertFalse(shadowOf(facade.effects.soundPool).wasPathPlayed("/sounds/punch.wav"));
    }
}
