/*
 * Turns a drop event into content handed to a view. Both public methods ask the activity for
 * drag-and-drop permissions and wrap the event's ClipData in a builder chosen by API level. They
 * pass the built result to ViewContentCompat.performReceiveContent. The text variant first moves
 * the caret to the drop point, inside a batch edit on the field.
 */
package app.text;

import android.app.Activity;
import android.content.ClipData;
import android.os.Build;
import android.text.Selection;
import android.text.Spannable;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import compat.ContentInfoBuilderCompat;
import compat.ContentInfoCompatBuilder;
import compat.ViewContentCompat;
import content.ContentInfoBuilder;

/**
 * Drag&Drop処理の共通コード。ドロップされた内容をビューへ渡す。
 */
public abstract class DragDropUtil {
    /** テキストフィールドへのDrop処理。ドロップ位置にカーソルを移してから内容を渡す。 */
    public static boolean handleTextDrop(DragEvent event, TextView field, Activity activity) {
        // Request permission to access the dropped content.
        activity.requestDragAndDropPermissions(event);

        // Offset of the character nearest the drop coordinates; it becomes the caret position, so
        // the inserted content lands where the drag was released.
        int startOffset =
                field.getOffsetForPosition(event.getX(), event.getY());

        // 内容の反映が終わるまで変更通知をまとめる
        field.beginBatchEdit();
        // The try/finally keeps beginBatchEdit and endBatchEdit paired even when the cast or the
        // content delivery throws.
        try {
            // Move the insertion point to the drop location.
            Spannable text = (Spannable) field.getText();
            // Collapses the selection to startOffset; the cast just before requires the field's
            // text to be Spannable.
            Selection.setSelection(text, startOffset);
            ClipData clip = event.getClipData();

            // 3: ドラッグ＆ドロップ由来の内容
            ContentInfoBuilderCompat builder;
            // From API 31 the builder takes the clip and source through its constructor; older
            // levels fill the compat builder's fields instead, and both paths are read only
            // through build().
            if (Build.VERSION.SDK_INT >= 31) {
                builder = new ContentInfoBuilder(clip, 3);
            } else {
                ContentInfoCompatBuilder compatBuilder = new ContentInfoCompatBuilder();
                builder = compatBuilder;
                compatBuilder.clip = clip;
                compatBuilder.source = 3;
            }

            ViewContentCompat.performReceiveContent(field, builder.build());
        } finally {
            field.endBatchEdit();
        }

        // Reports the drop as handled whatever performReceiveContent did with the content.
        return true;
    }

    /** 任意のビューへのDrop処理。 */
    public static boolean handleViewDrop(DragEvent event, View view, Activity activity) {
        // Request permission to access the dropped content.
        activity.requestDragAndDropPermissions(event);

        ClipData clip = event.getClipData();

        // 3: ドラッグ＆ドロップ由来の内容
        ContentInfoBuilderCompat builder;
        if (Build.VERSION.SDK_INT >= 31) {
            builder = new ContentInfoBuilder(clip, 3);
        } else {
            ContentInfoCompatBuilder compatBuilder = new ContentInfoCompatBuilder();
            builder = compatBuilder;
            compatBuilder.clip = clip;
            compatBuilder.source = 3;
        }

        ViewContentCompat.performReceiveContent(view, builder.build());
        return true;
    }
}
