/*
 * A Runnable that acts on target by kind; only kind 1 does anything, showing target as a
 * ConfirmDialog.
 */
package tasks;

import app.reader.ConfirmDialog;

/**
 * Runs on the UI thread. Kind 1 shows a ConfirmDialog.
 */
public final class UiTask implements Runnable {
	public final int kind;
	public final Object target;

	public UiTask(final Object target, final int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 1:
			((ConfirmDialog) target).show();
			break;
		default:
			break;
		}
	}
}
