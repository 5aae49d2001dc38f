/*
 * Settings screen with save, load and reset buttons, drawn over a black background under a
 * centered title and an explanation line. A press on save or load asks the scene to check the
 * connection, with a UrlActionListener as callback. A press on reset posts a confirm dialog to the
 * UI thread. update focuses the children on the second frame after entering. Once a load launcher
 * is pending, update also applies any loadedData string found in AppState.DEFAULT_STYLE and resets
 * the scene.
 */
package app.ui;

import app.reader.AppState;
import app.reader.ColorValue;
import app.reader.ConfirmDialog;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.PaintCanvas;
import app.scene.GameScene;
import app.scene.RoundRectButton;
import app.scene.SaveLoadLauncher;
import common.FormParams;
import font.FontSpec;
import tasks.UiTask;
import util.FontUtil;

import android.graphics.Typeface;


public final class SettingsScreen extends BaseWidget {
	public RoundRectButton saveButton, loadButton, resetButton;

	public final ColorValue titleColor = new ColorValue(230, 230, 230);
	public SaveLoadLauncher pendingDialog;

	public boolean buttonsReady;

	/**
	 * init runs buildChildren, so the three buttons exist before arrange, draw or input use them.
	 */
	public SettingsScreen() {
		init();
	}

	@Override
	public final void arrange() {
		PaintCanvas c = AppState.painter;
		new FontSpec(Typeface.SERIF, Typeface.BOLD, 20).applyTo(c.paint);
		saveButton.setSize(90, 70);
		// Load button values derive from the save button's: its getSize() plus 120 and its
		// getTextTop().
		loadButton.setSize(saveButton.getSize() + 120, saveButton.getTextTop());
		resetButton.setSize(90, 210);
	}

	@Override
	public final void buildChildren() {
		buttonsReady = true;
		LabelStyle lb = new LabelStyle(14);
		saveButton = new RoundRectButton(AppState.fallbackSource.getString("save"), lb);
		saveButton.setFocused(false);
		addChild(saveButton);
		loadButton = new RoundRectButton(AppState.fallbackSource.getString("load"), lb);
		loadButton.setFocused(false);
		addChild(loadButton);
		resetButton = new RoundRectButton(AppState.fallbackSource.getString("reset_all_data"), lb);
		resetButton.setFocused(false);
		addChild(resetButton);
	}

	@Override
	public final void draw(PaintCanvas canvas) {
		int w = width;
		int h = height;
		canvas.applyFillColor(ColorValue.BLACK);
		// One pixel past width and height so the fill reaches the far edges.
		canvas.drawRect(0, 0, w + 1, h + 1);
		Typeface typeface = Typeface.SERIF;
		FontUtil.setFont(canvas.paint, 28, typeface, Typeface.BOLD);
		canvas.applyFillColor(titleColor);
		canvas.drawCenteredText(
				AppState.fallbackSource.getString("settings"), w / 2, 40);
		canvas.applyFillColor(ColorValue.WHITE);
		FontUtil.setFont(canvas.paint, 20, typeface, Typeface.BOLD);
		int l = saveButton.x;
		// The explanation starts 20 pixels left of the save button's x minus its horizontal
		// padding.
		l = l - saveButton.paddingX - 20;
		if (buttonsReady) {
			FontUtil.setFont(canvas.paint, 14, typeface, Typeface.NORMAL);
			canvas.drawText(AppState.fallbackSource.getString("explanation_save_load"), l,
					saveButton.getTextTop() + 70);
		}
	}

	@Override
	public final boolean onMouseDown(double x, double y, int button) {
		// When disabled, presses are not consumed; when enabled, every press is consumed, even one
		// that misses all buttons.
		if (!enabled) return false;
		GameScene rc = AppState.reader;
		UrlActionListener onLoadCallback;
		if (saveButton.onTouch(x, y, true)) {
			onLoadCallback = new UrlActionListener(this, rc, 0);
			rc.checkConnection(onLoadCallback);
			return true;
		}
		if (loadButton.onTouch(x, y, true)) {
			onLoadCallback = new UrlActionListener(this, rc, 1);
			rc.checkConnection(onLoadCallback);
			return true;
		}
		if (resetButton.onTouch(x, y, true)) {
			String title = AppState.fallbackSource.getString("reset_all_data");
			String message = AppState.fallbackSource.getString("confirm_reset_all_data");
			ConfirmDialog dialog = new ConfirmDialog();
			dialog.title = title;
			dialog.message = message;
			dialog.onConfirm = new FormParams(this, 7);
			// Localized ok and cancel labels are used only where the dialog has none set.
			if (dialog.confirmLabel == null) {
				dialog.confirmLabel = AppState.fallbackSource.getString("ok");
			}
			if (dialog.cancelLabel == null) {
				dialog.cancelLabel = AppState.fallbackSource.getString("cancel");
			}
			AppState.reader.getActivity().runOnUiThread(new UiTask(dialog, 1));
		}
		return true;
	}

	@Override
	public final void update() {
		// ticks reaches 1 on the second advance after entering, because enterState zeroes it and
		// advance increments it after update. Focus for save and load then follows buttonsReady.
		if (enabled && ticks == 1) {
			for (int i = children.items.size() - 1; i >= 0; i--)
				((LayoutItem) children.get(i)).setFocused(true);
			saveButton.setFocused(buttonsReady);
			loadButton.setFocused(buttonsReady);
		}
		if (pendingDialog != null) {
			// The data is cleared before being applied, so a later frame does not apply it a
			// second time.
			String d = (String) AppState.DEFAULT_STYLE.map.get("loadedData");
			if (d != null) {
				AppState.DEFAULT_STYLE.put("loadedData", null);
				AppState.reader.setAllSettingDataString(d);
				AppState.reader.onReset();
			}
		}
	}

	@Override
	public final void setEnabled(boolean enabled) {
		// Enabling switches to the base draw size whatever useBaseSize says.
		if (enabled) {
			width = AppState.reader.getBaseDrawWidth();
			height = AppState.reader.getBaseDrawHeight();
		}
		super.setEnabled(enabled);
		saveButton.setFocused(enabled && buttonsReady);
		loadButton.setFocused(enabled && buttonsReady);
		resetButton.setFocused(enabled);
		// Without ready buttons, save and load are dropped from the snapshot so a later enable
		// leaves them unfocused, and the reset button's text moves to 110.
		if (!buttonsReady) {
			visibleChildren.remove(saveButton);
			visibleChildren.remove(loadButton);
			resetButton.updateTextPosition(110);
		}
	}
}
