// Stand-in for AndroidX Emoji2 (not available here): the callback of an emoji font load, and the
// reader of the font's emoji metadata (no emoji font is loaded here, so it reads nothing).
package app.loader;

import java.io.IOException;
import java.nio.ByteBuffer;

import app.emoji.EmojiMetadata;

public abstract class LoaderCallback {
    public abstract void onLoaded(EmojiMetadata metadata);

    public abstract void onFailed(Throwable error);

    /** The emoji metadata of an OpenType font file; never reached here, so null. */
    public static ByteBuffer parseMetadata(ByteBuffer font) throws IOException {
        return null;
    }
}
