// Stand-in for AndroidX RecyclerView (not available here): mLayoutSuppressed tells that layout is
// suppressed, mLayout is the layout manager.
package androidx.recyclerview.widget;

import app.widget.ListLayout;

public class RecyclerView {
    public boolean mLayoutSuppressed;
    public ListLayout mLayout;
}
