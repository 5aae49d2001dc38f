// Stand-in for AndroidX Core (not available here): a builder of content offered to a view
// (a clip and where it comes from, e.g. 3 drag and drop).
package compat;

import android.content.ClipData;

public abstract class ContentInfoBuilderCompat {
    public abstract Content build();

    /** The content: a clip and its source. */
    public static final class Content {
        public final ClipData clip;
        public final int source;

        public Content(ClipData clip, int source) {
            this.clip = clip;
            this.source = source;
        }
    }
}
