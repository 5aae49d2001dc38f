// Stand-in for AndroidX Core (not available here): a font file mapped into memory (never reached
// here).
package androidx.core.graphics;

import android.content.Context;
import android.net.Uri;

import java.nio.MappedByteBuffer;

public final class TypefaceCompatUtil {
    private TypefaceCompatUtil() {
    }

    /** Null: the file cannot be opened. */
    public static MappedByteBuffer mmap(Context context, Uri uri) {
        return null;
    }
}
