/*
 * Common base for the sound managers: it holds the context they load sounds with and an enabled
 * switch that starts on, and its finalize does nothing.
 */
package media.sound;

import android.content.Context;

public abstract class SoundManagerBase {
    public final Context context;
    public boolean enabled;

    public SoundManagerBase(Context context) {
        this.context = context;
        this.enabled = true;
    }

    @Override
    public void finalize() {
    }
}
