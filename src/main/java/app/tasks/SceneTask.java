/*
 * Runs one of two jobs for a GameSurfaceView, chosen by kind at construction. Any kind other than
 * 3, including the 0 from the one-argument constructor, reads the whole error log into one string
 * and posts it to the scene's error report address. Kind 3 walks the adds and deletes lists and
 * sets each item's focus.
 */
package app.tasks;

import app.reader.BackgroundTintHelper;
import app.reader.GameSurfaceView;
import app.reader.LayoutItem;
import app.reader.SyncList;
import app.scene.GameScene;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Kind 0 (worker thread): sends the error log to the server and deletes it once the server has
 * answered. Kind 3 (UI thread): applies the view's queued additions and removals.
 */
public final class SceneTask implements Runnable {
	/**
	 * Only 3 is tested; every other value takes the error-log path.
	 */
	public final int kind;
	public final GameSurfaceView view;
	/**
	 * adds and deletes are null from the one-argument constructor, so kind 3 needs the
	 * four-argument form.
	 */
	public final SyncList adds;
	public final SyncList deletes;

	public SceneTask(final GameSurfaceView view) {
		this(view, null, null, 0);
	}

	public SceneTask(final GameSurfaceView view, final SyncList adds, final SyncList deletes, final int kind) {
		this.kind = kind;
		this.view = view;
		this.adds = adds;
		this.deletes = deletes;
	}

	@Override
	public final void run() {
		switch (kind) {
		case 3: {
			// Only items that are not TextItems are queued here: shown when added, hidden when
			// removed.
			for (int i = 0; i < adds.items.size(); i++) {
				((LayoutItem) adds.get(i)).setFocused(true);
			}
			for (int i = 0; i < deletes.items.size(); i++) {
				((LayoutItem) deletes.get(i)).setFocused(false);
			}
			break;
		}
		default: {
			// HelpDialog checks this same file name, so once it is deleted that dialog's
			// error-report button turns off on its next check.
			final File file = new File(view.activity.getFilesDir(), "example_dev_error_log.txt");
			if (!file.exists()) {
				return;
			}
			BufferedReader in = null;
			try {
				in = new BufferedReader(new FileReader(file));
				final StringBuilder text = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null) {
					text.append(line).append('\n');
				}
				// Closing here and setting in to null keeps the finally block from closing the
				// reader a second time.
				in.close();
				in = null;
				final BackgroundTintHelper client = new BackgroundTintHelper();
				// The cast needs view to be a GameScene; otherwise the ClassCastException is
				// caught below and the log is kept.
				client.setUrl(((GameScene) view).getServer() + "/soft/game/common/error_report.cgi");
				// No answer keeps the log for the next try.
				if (client.sendText(text.toString()) != null) {
					file.delete();
				}
			} catch (Exception e) {
				// Any read or send failure lands here, and the file stays for a later run.
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ignored) {
					}
				}
			}
			break;
		}
		}
	}
}
