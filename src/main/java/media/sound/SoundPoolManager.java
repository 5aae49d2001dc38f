/*
 * Plays short sounds from a SoundPool by name and records every stream id it starts, per name, so
 * they can be stopped later. sourceIds maps names to sample ids; streamIds is filled lazily by
 * play and emptied by stopStreams.
 */
package media.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;

public final class SoundPoolManager extends SoundManagerBase {
    public HashMap sourceIds;
    public HashMap streamIds;
    public SoundPool soundPool;

    public final void play(String source, boolean looping) {
        if (!this.enabled) {
            return;
        }
        HashMap hashMap = this.sourceIds;
        if (!hashMap.containsKey(source)) {
            return;
        }
        int intValue = ((Integer) hashMap.get(source)).intValue();
        HashMap hashMap2 = this.streamIds;
        ArrayList<Integer> streams = (ArrayList) hashMap2.get(source);
        if (streams == null) {
            streams = new ArrayList();
            hashMap2.put(source, streams);
        }

        // Full volume on both channels, priority 0, loop count -1 to repeat forever or 0 to play
        // once, and normal rate; SoundPool returns 0 when it cannot start a stream, and that id is
        // not kept.
        int playId = this.soundPool.play(intValue, 1.0f, 1.0f, 0, looping ? -1 : 0, 1.0f);
        if (playId != 0) {
            streams.add(Integer.valueOf(playId));
        }
    }

    public final void stopStreams(ArrayList streams) {
        // Stops ids from the last one back, skipping any id that fails to cast or stop; the list
        // is cleared afterwards either way.
        for (int i = streams.size() - 1; i >= 0; i--) {
            int stream = 0;
            try {
                stream = (Integer) streams.get(i);
                this.soundPool.stop(stream);
            } catch (Exception ex) {
                continue;
            }
        }

        streams.clear();
    }

    @Override
    public final void finalize() {
    }

    public SoundPoolManager(Context context) {
        super(context);
    }
}
