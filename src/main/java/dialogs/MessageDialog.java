/*
 * Posts itself to the UI thread of AppUtil.currentActivity, where kind 3 builds an alert with the
 * title, the message and an OK button that just dismisses it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import app.reader.AppUtil;

/**
 * Kind 3: an alert with an OK button on the current activity. show() may be called from any
 * thread.
 */
public final class MessageDialog implements Runnable {
	public final int kind;
	public final String title;
	public final String message;

	public MessageDialog(final String title, final String message, final int kind) {
		this.kind = kind;
		this.title = title;
		this.message = message;
	}

	public final void show() {
		AppUtil.currentActivity.runOnUiThread(this);
	}

	@Override
	public final void run() {
		switch (kind) {
		case 3: {
			// The activity is read again when the post runs, so the alert goes to whichever
			// activity is current by then.
			final Activity activity = AppUtil.currentActivity;
			new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
					.setPositiveButton(android.R.string.ok, null).show();
			break;
		}
		default:
			break;
		}
	}
}
