// Stand-in for AndroidX Emoji2 (not available here): the callback of an emoji font load, and the
// reader of the font's emoji metadata (the "Emji" entry of its OpenType "meta" table).
package app.loader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.emoji.EmojiMetadata;

public abstract class LoaderCallback {
    private static final int TAG_META = 0x6D657461;
    private static final int TAG_EMJI = 0x456D6A69;

    public abstract void onLoaded(EmojiMetadata metadata);

    public abstract void onFailed(Throwable error);

    /** The emoji metadata of an OpenType font file, as a slice of its buffer. */
    public static ByteBuffer parseMetadata(ByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int numTables = buffer.getShort(4) & 0xFFFF;
        for (int i = 0; i < numTables; i++) {
            int record = 12 + 16 * i;
            if (buffer.getInt(record) != TAG_META) {
                continue;
            }
            int meta = buffer.getInt(record + 8);
            int mapCount = buffer.getInt(meta + 12);
            for (int j = 0; j < mapCount; j++) {
                int map = meta + 16 + 12 * j;
                if (buffer.getInt(map) == TAG_EMJI) {
                    buffer.position(meta + buffer.getInt(map + 4));
                    buffer.limit(buffer.position() + buffer.getInt(map + 8));
                    return buffer.slice();
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
