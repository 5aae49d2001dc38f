// Stand-in for AndroidX Core (not available here): hands content to a view. From API 31 the view's
// own receivers take it; below, an editable text view gets the clip's text at its selection.
package compat;

import android.content.ClipData;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.ContentInfo;
import android.view.View;
import android.widget.TextView;

public final class ViewContentCompat {
    private ViewContentCompat() {
    }

    /** True when the view took all of the content. */
    public static boolean performReceiveContent(View view, ContentInfoBuilderCompat.Content content) {
        if (Build.VERSION.SDK_INT >= 31) {
            return view.performReceiveContent(new ContentInfo.Builder(content.clip, content.source).build()) == null;
        }
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Editable)) {
            return false;
        }
        Editable text = (Editable) ((TextView) view).getText();
        StringBuilder inserted = new StringBuilder();
        for (int i = 0; i < content.clip.getItemCount(); i++) {
            ClipData.Item item = content.clip.getItemAt(i);
            inserted.append(item.coerceToText(view.getContext()));
        }
        int start = Math.max(0, Selection.getSelectionStart(text));
        int end = Math.max(start, Selection.getSelectionEnd(text));
        text.replace(start, end, inserted);
        return true;
    }
}
