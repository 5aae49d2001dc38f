/*
 * Forwards short sound effects to a SoundPoolManager and can stop every stream it has started.
 * stopAll walks each registered sound name, stops the stream ids recorded for it, and leaves those
 * lists empty.
 */
package media.sound;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class SoundEffectsFacade extends SoundManagerBase {
    public SoundPoolManager effects;

    public final void play(String source, boolean looping) {
        this.effects.play(source, looping);
    }

    public final void stopAll() {
        SoundPoolManager soundPoolFacade = this.effects;
        for (Map.Entry entry : (Set<Map.Entry>) soundPoolFacade.sourceIds.entrySet()) {
            String sound = (String) entry.getKey();
            if (soundPoolFacade.sourceIds.containsKey(sound)) {
                ArrayList streamIds = (ArrayList) soundPoolFacade.streamIds.get(sound);
                // Names that were never played have no list in streamIds and are skipped.
                if (streamIds != null) {
                    soundPoolFacade.stopStreams(streamIds);
                }
            }
        }
    }

    public SoundEffectsFacade(Context context) {
        super(context);
    }
}
