/*
 * Callback that SettingsScreen passes to the scene's connection check. On any message, it ignores
 * the text and launches a SaveLoadLauncher for the scene's register-user URL from the activity.
 * Mode 0, used by the save button, passes true. Any other mode, 1 from the load button, passes
 * false and stores the launcher as the screen's pendingDialog, which turns on loadedData polling
 * in the screen's update.
 */
package app.ui;

import app.reader.AppState;
import app.reader.MessageListener;
import app.scene.GameScene;
import app.scene.SaveLoadLauncher;

public final class UrlActionListener implements MessageListener {
	public final SettingsScreen screen;
	public final int mode;
	public final GameScene scene;

	public UrlActionListener(SettingsScreen screen, GameScene scene, int mode) {
		this.screen = screen;
		this.scene = scene;
		this.mode = mode;
	}

	@Override
	public final void onMessage(String message) {
		switch(this.mode) {
			case 0:
				SaveLoadLauncher launcher = new SaveLoadLauncher(scene.getRegisterUserUrl(), true);
				launcher.isPlatformLimited = false;
				launcher.launch(AppState.reader.getActivity());
				break;
			default:
				// the launcher is kept on the screen so it can pick up the loaded data
				SaveLoadLauncher pending = new SaveLoadLauncher(scene.getRegisterUserUrl(), false);
				screen.pendingDialog = pending;
				pending.isPlatformLimited = false;
				pending.launch(AppState.reader.getActivity());
				break;
		}
	}
}
