/*
 * Holds process-wide static references to shared services, resources and text styles; AppUtil and
 * CheckItem read painter, reader and fallbackSource from here, so those must be assigned before
 * use.
 */
package app.reader;

import app.scene.GameScene;
import app.ui.ComponentList;
import media.sound.MediaPlayerController;
import media.sound.SoundEffectsFacade;
import common.FormParams;
import resources.AppResources;

public abstract class AppState {
	public static GameScene reader;

	public static PaintCanvas painter;

	public static ComponentList displayer;

	public static SoundEffectsFacade soundPlayer;
	public static MediaPlayerController bgmPlayer;

	public static BillingBackHandler settings;

	public static AppResources dataSource;
	public static AppResources fallbackSource;

	public static final FormParams DEFAULT_STYLE = new FormParams(2);

	public static FormParams textStyle;
}
