// Stand-in for AndroidX Core (not available here): the content builder from API 31, given the clip
// and its source at once. (Not the game's common.FormParams.)
package content;

import android.content.ClipData;

import compat.ContentInfoBuilderCompat;

public final class ContentInfoBuilder extends ContentInfoBuilderCompat {
    public final ClipData clip;
    public final int source;

    public ContentInfoBuilder(ClipData clip, int source) {
        this.clip = clip;
        this.source = source;
    }

    @Override
    public Content build() {
        return new Content(this.clip, this.source);
    }
}
