// Stand-in for AndroidX Core (not available here): the content builder below API 31, filled
// through its fields.
package compat;

import android.content.ClipData;

public final class ContentInfoCompatBuilder extends ContentInfoBuilderCompat {
    public ClipData clip;
    public int source;

    @Override
    public Content build() {
        return new Content(this.clip, this.source);
    }
}
