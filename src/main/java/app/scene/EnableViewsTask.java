/*
 * Runnable that enables or disables every view in a list held by an activity. SaveLoadTask posts
 * it to the activity's handler, so the change runs on that handler's thread rather than on the
 * calling thread.
 */
package app.scene;

import android.app.Activity;
import android.view.View;

import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

public final class EnableViewsTask implements Runnable {
	public final int kind;
	public final Activity target;
	public final boolean enabled;

	public EnableViewsTask(Activity target, boolean enabled, int kind) {
		this.kind = kind;
		this.target = target;
		this.enabled = enabled;
	}

	// kind 0 enables or disables the views of a SaveLoadDialogActivity, any other kind those of a ScoreFrameBase
	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				// The target must really be of the type that kind selects, otherwise this cast
				// throws ClassCastException.
				SaveLoadDialogActivity activity = (SaveLoadDialogActivity) target;
				for (int i = 0; i < activity.views.size(); i++) {
					((View) activity.views.get(i)).setEnabled(enabled);
				}
				return;
			}
			default: {
				ScoreFrameBase activity = (ScoreFrameBase) target;
				for (int i = 0; i < activity.editors.size(); i++) {
					((View) activity.editors.get(i)).setEnabled(enabled);
				}
				return;
			}
		}
	}
}
