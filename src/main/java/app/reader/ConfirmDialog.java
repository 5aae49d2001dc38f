/*
 * Builds an AlertDialog from four public strings and a Callback, and the object is the listener
 * for its positive button. The negative button has no listener, so cancelling only dismisses the
 * dialog. All fields must be set before show().
 */
package app.reader;

import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A yes/no dialog on the current activity; the confirm button runs onConfirm. show() must run on
 * the UI thread.
 */
public final class ConfirmDialog implements DialogInterface.OnClickListener {
	public String title, message, confirmLabel, cancelLabel;
	public Callback onConfirm;

	public final void show() {
		new AlertDialog.Builder(AppUtil.currentActivity).setTitle(title).setMessage(message)
				.setPositiveButton(confirmLabel, this).setNegativeButton(cancelLabel, null).show();
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Only the confirm button has this listener.
		onConfirm.invoke();
	}
}
