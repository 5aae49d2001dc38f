/*
 * Bundles a target, an int index and a kind so that small jobs can be posted as Runnables: calling
 * cancel with the index through a foreground service, reporting a position to a listener,
 * notifying emoji init callbacks, or smooth-scrolling a calendar's list. Three constructors set
 * the kind: the general one takes it from the caller, the activity one fixes 2, and the list one
 * fixes 3 and copies the callbacks.
 */
package app.tasks;

import android.util.Log;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.EmojiCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.google.android.material.datepicker.MaterialCalendar;

import app.callbacks.PositionListener;
import app.callbacks.PositionListenerHolder;
import app.loader.LoaderCallback;
import app.widget.ListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several actions chosen by kind. The type of target depends on kind: 0 needs a
 * SystemForegroundService, 1 a PositionListenerHolder, 3 an ArrayList, others a MaterialCalendar. A
 * mismatched target fails with ClassCastException in run().
 */
public final class TaskRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object target;
    public final int index;

    public TaskRunnable(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    public TaskRunnable(androidx.activity.f_2 activityTarget, int index, LoaderCallback callback) {
        this.kind = 2;
        this.target = activityTarget;
        this.index = index;
    }

    public TaskRunnable(List list, int index, Throwable error) {
        this.kind = 3;
        Preconditions.checkNotNull(list, "initCallbacks cannot be null");
        // The list is null-checked and then copied, so later changes to the caller's list do not
        // change which callbacks run.
        this.target = new ArrayList(list);
        this.index = index;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((SystemForegroundService) this.target).o.cancel(this.index);
                return;
            case 1:
                // Nothing happens if the holder has no listener at the moment run() executes.
                PositionListener listener = ((PositionListenerHolder) this.target).listener;
                if (listener != null) {
                    listener.onPosition(this.index);
                    return;
                }
                return;
            case 2:
                throw null;
            case 3:
                ArrayList arrayList = (ArrayList) this.target;
                int size = arrayList.size();
                // An index of 1 calls onInitialized() on each entry. Any other index only calls getClass(),
                // which still throws NullPointerException on a null entry.
                if (this.index != 1) {
                    for (int i = 0; i < size; i++) {
                        ((EmojiCompat.InitCallback) arrayList.get(i)).getClass();
                    }
                    return;
                }
                for (int i = 0; i < size; i++) {
                    ((EmojiCompat.InitCallback) arrayList.get(i)).onInitialized();
                }
                return;
            default:
                RecyclerView recyclerView = ((MaterialCalendar) this.target).recyclerView;
                // When the RecyclerView has layout suppressed, the scroll request is dropped
                // without logging.
                if (!recyclerView.mLayoutSuppressed) {
                    ListLayout layoutManager = recyclerView.mLayout;
                    // Without a layout manager there is nothing to perform the scroll, so an error
                    // is logged and the request ends.
                    if (layoutManager == null) {
                        Log.e("RecyclerView", "Cannot smooth scroll without a LayoutManager set. Call setLayoutManager with a non-null argument.");
                        return;
                    } else {
                        // The layout manager performs the animated scroll to position index within
                        // this RecyclerView.
                        layoutManager.smoothScrollToPosition(recyclerView, this.index);
                        return;
                    }
                }
                return;
        }
    }
}
