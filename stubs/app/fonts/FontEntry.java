// Stand-in for AndroidX Core (not available here): a fetched font: result code (0 OK) and the
// font file's uri.
package app.fonts;

import android.net.Uri;

public final class FontEntry {
    public final int resultCode;
    public final Uri source;

    public FontEntry(int resultCode, Uri source) {
        this.resultCode = resultCode;
        this.source = source;
    }
}
