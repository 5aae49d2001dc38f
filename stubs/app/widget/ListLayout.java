// Stand-in for AndroidX RecyclerView (not available here): a layout manager.
package app.widget;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListLayout {
    public abstract void smoothScrollToPosition(RecyclerView recyclerView, int position);
}
