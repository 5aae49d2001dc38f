// Stand-in for AndroidX RecyclerView (not available here): E_2 tells that layout is frozen, v is
// the layout manager.
package androidx.recyclerview.widget;

import app.widget.ListLayout;

public class RecyclerView {
    public boolean E_2;
    public ListLayout v;
}
