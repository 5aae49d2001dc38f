// Stand-in for AndroidX library helpers (not available here): a null check, and a font file mapped
// into memory (never reached here). (Not the game's logging.Log2.)
package app.util;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class Log2 {
    private Log2() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Null: the file cannot be opened. */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        return null;
    }
}
