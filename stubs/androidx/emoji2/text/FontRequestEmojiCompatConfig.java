// Stand-in for AndroidX Emoji2 FontRequestEmojiCompatConfig (not available here): only its
// FontRequestMetadataLoader, the loader of a downloadable emoji font. No font provider exists
// here, so retrieveFontInfo() reports the font as not found.
package androidx.emoji2.text;

import android.content.Context;

import app.fonts.FontEntry;
import app.loader.LoaderCallback;

public final class FontRequestEmojiCompatConfig {
    private FontRequestEmojiCompatConfig() {
    }

    public static final class FontRequestMetadataLoader {
        public final Object mLock = new Object();
        public LoaderCallback mCallback;
        public final Context mContext;
        public final Object mFontProviderHelper;

        public FontRequestMetadataLoader(Context context, Object fontProviderHelper) {
            this.mContext = context;
            this.mFontProviderHelper = fontProviderHelper;
        }

        /** Fetches the font: result code 1 (not found), as no provider answers here. */
        public FontEntry retrieveFontInfo() {
            return new FontEntry(1, null);
        }

        /** Ends the load: the callback is dropped. */
        public void cleanUp() {
            synchronized (this.mLock) {
                this.mCallback = null;
            }
        }
    }
}
