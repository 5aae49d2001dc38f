// Stand-in for AndroidX Core (not available here): the precomputed-text parameters (API 29 and up).
package work.tasks;

import android.text.PrecomputedText;
import android.text.TextPaint;

public final class ApiCompat {
    private ApiCompat() {
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params build(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }
}
