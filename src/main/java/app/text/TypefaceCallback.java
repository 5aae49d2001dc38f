/*
 * Receives the result of an asynchronous font load and applies it. A retrieved typeface is
 * optionally re-weighted, then stored in the shared TypefaceState while that state is still
 * pending. It is then set on the TextView if the view is still reachable. The view is held through
 * a WeakReference, so the callback does not keep it from being collected, and failures are
 * ignored.
 */
package app.text;

import android.graphics.Typeface;
import android.os.Build;
import android.widget.TextView;

import core.FontLoadCallback;
import tasks.TypefaceApplier;

import java.lang.ref.WeakReference;

/**
 * 取得したフォントを{@link TypefaceState}とTextViewに反映するコールバック。
 */
public final class TypefaceCallback extends FontLoadCallback {
    public final TypefaceState state;

    /** 要求フォントウェイトの無指定値。 */
    private static final int TYPEFACE_NO_WEIGHT = -1;

    /**
     * Requested weight, taken from the requestType argument; -1 skips the re-weighting in
     * onFontRetrieved.
     */
    public final int weight;

    /** スタイルビット。 */
    public final int style;

    public final WeakReference<TextView> viewRef;

    public TypefaceCallback(
            TypefaceState state,
            int requestType,
            int requestStyle,
            WeakReference<TextView> viewRef) {
        this.state = state;
        this.weight = requestType;
        this.style = requestStyle;
        this.viewRef = viewRef;
    }

    /** フォント取得失敗。 */
    @Override
    public final void onFontRetrievalFailed(int reason) {
    }

    /** フォント取得成功。 */
    @Override
    public final void onFontRetrieved(Typeface fontTypeface) {
        // Re-weighting happens only from API 28 and only with a requested weight, and it keeps
        // italic when the requested style has the ITALIC bit.
        if (Build.VERSION.SDK_INT >= 28 && this.weight != TYPEFACE_NO_WEIGHT) {
            fontTypeface = TypefaceStyler.create(
                    fontTypeface,
                    this.weight,
                    (this.style & Typeface.ITALIC) != 0);
        }
        TypefaceState fragment = this.state;
        // A state that is no longer pending discards the font; otherwise the font is recorded even
        // if the view has since been collected.
        if (!fragment.pending) {
            return;
        }
        fragment.typeface = fontTypeface;
        final TextView textView = this.viewRef.get();
        if (textView == null) {
            return;
        }
        // The style applied comes from the shared state, not from this callback's own style field.
        final int style = this.state.style;
        // An attached view gets the change posted to its message queue; a detached one is updated
        // directly.
        if (textView.isAttachedToWindow()) {
            textView.post(new TypefaceApplier(textView, fontTypeface, style, 3));
        } else {
            textView.setTypeface(fontTypeface, style);
        }
    }
}
