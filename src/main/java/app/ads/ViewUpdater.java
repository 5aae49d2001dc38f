/*
 * Changes an activity's views through a Runnable meant for the UI thread. It holds an activity and
 * a kind number, and run() chooses one action by that kind: close the activity, show a toast, or
 * show a score result.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.reader.BackgroundTintHelper;
import app.scene.ScoreFrameBase;

/**
 * Updates an activity's views on the UI thread after a request, chosen by kind.
 */
public final class ViewUpdater implements Runnable {
    public final int kind;
    public final Activity target;

    public ViewUpdater(Activity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // A save or load succeeded: the dialog closes.
                this.target.finish();
                return;
            case 4:
                // A save succeeded; the toast outlives the closed dialog.
                Toast.makeText(this.target.getApplicationContext(), BackgroundTintHelper.getStatusMessage(-99), Toast.LENGTH_LONG).show();
                return;
            default: {
                // Kind 5: the score was sent; its rank or error is shown.
                ScoreFrameBase activity = (ScoreFrameBase) this.target;
                activity.messageView.setText(activity.message);
                // The button appears only for a rank of 1 or more, and only when the frame has
                // one.
                if (1 <= activity.rank && activity.rankingButton != null) {
                    activity.rankingButton.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
    }
}
