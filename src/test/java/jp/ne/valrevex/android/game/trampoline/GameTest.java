/*
 * Base of the game's Robolectric tests. It sets one landscape 900 by 600 dp mdpi screen, the
 * ShadowGameSurface shadow and native graphics, so drawn pixels and screenshots are real. A test
 * that starts a GameHost stores it in host, and stop ends it after the test unless the test has
 * already set it to null.
 */
package jp.ne.valrevex.android.game.trampoline;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** What the game's tests share: the screen, the host that runs the game, and the game's settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h600dp-land-mdpi", shadows = ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {
    protected GameHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * The game's own preference file, which the tests read and seed directly.
     */
    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("trampoline_pref", Context.MODE_PRIVATE);
    }
}
