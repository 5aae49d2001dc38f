/*
 * Settings screen with save and load buttons, sound, BGM and seasonal-effect checkboxes, and a
 * radio list of supported languages. buildChildren creates the widgets from the current player and
 * resource state. arrange places the languages in a three-column grid with the checkboxes and
 * buttons below it, and onMouseDown applies a tapped control at once. A load tap keeps its
 * SaveLoadLauncher so update can poll for the loaded data and apply it. setEnabled refreshes size,
 * focus and layout whenever the panel is shown.
 */
package app.ui;

import app.reader.AppState;
import app.reader.CheckItem;
import app.reader.CheckableNode;
import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.SkmImage;
import app.reader.TextItem;
import resources.AppResources;
import common.FormParams;
import app.scene.GameScene;
import app.scene.RoundRectButton;
import app.scene.SaveLoadLauncher;
import util.FontUtil;
import media.sound.MediaPlayerManager;
import jp.ne.valrevex.android.game.trampoline.R;

import android.graphics.Typeface;


/**
 * 設定画面
 */
public final class MenuPanel extends BaseWidget{
	public String selectedLang;
	public final ColorValue titleColor = new ColorValue(230, 230, 230);
	/**
	 * When false, the save and load buttons are never focused or placed, and setEnabled takes them
	 * out of visibleChildren.
	 */
	public boolean saveLoadEnabled;

	public RoundRectButton primaryButton;
	public RoundRectButton secondaryButton;
	public CheckItem soundCheck, bgmCheck, seasonalCheck;
	public CheckableNode[] itemList;
	/**
	 * Set only by a load tap; while it is non-null, update checks every tick for loaded data.
	 */
	public SaveLoadLauncher loadLauncher;

	public MenuPanel(){
		init();
	}

	@Override
	public void buildChildren() {
		final AppResources res = AppState.fallbackSource;

		saveLoadEnabled = true;

		selectedLang = res.getString("lang").replace("_", "-");
		LabelStyle labelStyle = new LabelStyle(14);
		primaryButton = new RoundRectButton(res.getString("save"), labelStyle);
		primaryButton.setFocused(false);
		addChild(primaryButton);
		secondaryButton = new RoundRectButton(res.getString("load"), labelStyle);
		secondaryButton.setFocused(false);
		addChild(secondaryButton);

		final LabelStyle onOffLabelStyle = new LabelStyle(14);
		final SkmImage checkOn = new SkmImage(R.raw.menu_check_on);
		final SkmImage checkOff = new SkmImage(R.raw.menu_check_off);

		soundCheck = new CheckItem(res.getString("sound"), onOffLabelStyle);
		soundCheck.setFocused(false);
		soundCheck.defaultBackground = ColorValue.WHITE;
		soundCheck.setIcons(checkOn, checkOff);
		// Each checkbox starts from the live player or scene state.
		soundCheck.toggled = AppState.reader.getSoundPlayer().enabled;
		bgmCheck = new CheckItem(res.getString("bgm"), onOffLabelStyle);
		bgmCheck.setFocused(false);
		bgmCheck.defaultBackground = ColorValue.WHITE;
		bgmCheck.setIcons(checkOn, checkOff);
		bgmCheck.toggled = AppState.reader.getBgmPlayer().enabled;
		seasonalCheck = new CheckItem(res.getString("disable_seasonal_effect"), onOffLabelStyle);
		seasonalCheck.setFocused(false);
		seasonalCheck.defaultBackground = ColorValue.WHITE;
		seasonalCheck.setIcons(checkOn, checkOff);
		seasonalCheck.toggled = AppState.reader.seasonalEffectDisabled;

		addChild(soundCheck);
		addChild(bgmCheck);
		addChild(seasonalCheck);

		// All language nodes share this one FormParams. Each node is added to its items and also
		// set as its radioGroup.
		final FormParams langGroup = new FormParams(1);

		final String[] supportedLangs = AppState.reader.getSupportedLangs();
		itemList = new CheckableNode[supportedLangs.length];

		labelStyle = new LabelStyle(18);

		// Underscores become hyphens, so a resource value such as pt_BR compares equal to a
		// supported code written pt-BR.
		final String currentLang = AppState.fallbackSource.getString("lang").replace("_", "-");

		for (int i = 0; i < supportedLangs.length; ++i) {
			// The label comes from lang_<code>. The subtitle keeps the code that a tap copies into
			// selectedLang, and only the node matching the current lang resource starts checked.
			itemList[i] = new CheckableNode(res.getString("lang_" + supportedLangs[i]), 0, 0, labelStyle);
			itemList[i].setFocused(false);
			itemList[i].checked = currentLang.equals(supportedLangs[i]);
			itemList[i].subtitle = supportedLangs[i];
			itemList[i].selectedColor = ColorValue.WHITE;
			itemList[i].normalColor = ColorValue.GRAY;
			langGroup.items.add(itemList[i]);
			itemList[i].radioGroup = langGroup;
			langGroup.select(null);
			addChild(itemList[i]);
		}
		// arrange uses item 0's size as the column step, so all language nodes must share one
		// width.
		TextItem.unifyWidth(itemList);
	}

	@Override
	public void arrange() {
		final PaintCanvas painter = AppState.painter;

		// t is an item size plus 20, and w leaves room for three columns around the centre. For
		// example, base width 800 and item size 100 give t 120 and w 160, so columns fall at 280,
		// 400 and 520 and rows at y 90, 130 and 170.
		final int t = itemList[0].getSize() + 20;
		final int w = AppState.reader.getBaseDrawWidth()/2 - 4 * t/2;

		// 言語選択
		for (int i = 0; i < itemList.length; ++i){
			itemList[i].setSize(w + (i % 3 + 1)*t, i / 3 * 40 + 90);
		}

		// h is the number of grid rows plus one. Seven languages give 3 rows and h 4, which puts
		// the checkboxes at y 250 and the buttons at y 360.
		int h = (itemList.length - 1) / 3 + 2;
		final Typeface listFont = Typeface.SERIF;
		final String text = AppState.fallbackSource.getString("language");
		FontUtil.applyFont(painter.paint, 20, listFont, Typeface.BOLD);
		// s is where the language label would start, left of the grid. It is clamped to at least
		// 70 so the checkboxes and buttons keep a left margin.
		int s = w - painter.measureTextWidth(text) - 50;
		if (s < 70){
			s = 70;
		}
		soundCheck.setSize(s, h * 40 + 90);
		bgmCheck.setSize(s + soundCheck.getSize() + 40, h * 40 + 90);
		if (saveLoadEnabled){
			primaryButton.setSize(s + 20, h * 40 + 200);
			// The second button goes 30 px to the right of the first, at the height taken from
			// primaryButton's text top.
			secondaryButton.setSize(s + 20 + primaryButton.getSize() + 30, primaryButton.getTextTop());
		}
	}

	@Override
	public void
	update(){
		if (enabled){
			if (ticks == 1){
				// On the first tick of an enabled panel, every child is focused and then the
				// exceptions are reapplied. seasonalCheck stays unfocused, and both buttons follow
				// saveLoadEnabled.
				for (int i = children.items.size()-1; i >= 0; --i){
					((LayoutItem)children.get(i)).setFocused(true);
				}
				seasonalCheck.setFocused(false);
				primaryButton.setFocused(saveLoadEnabled);
				secondaryButton.setFocused(saveLoadEnabled);
			}
		}
		// loadLauncher is only set by the load button. This polls for the data that the load
		// launcher leaves in params.
		if (loadLauncher != null){
			final String loadedData = (String)AppState.DEFAULT_STYLE.map.get("loadedData");
			if (loadedData != null){
				final MediaPlayerManager player = AppState.bgmPlayer.manager;
				if (player != null){
					final String pending = player.currentSource;
					if (pending != null){
						player.releasePlayer(pending);
					}
					// The current track is released and forgotten before the loaded settings
					// are applied.
					player.currentSource = null;
				}
				// The entry is cleared so that later ticks do not apply the same loaded data
				// again.
				AppState.DEFAULT_STYLE.put("loadedData", null);
				AppState.reader.setAllSettingDataString(loadedData);
				AppState.reader.onReset();
			}
		}
	}

	@Override
	public boolean onMouseDown(final double x, final double y, final int button){
		if (enabled){
			final GameScene scene = AppState.reader;

			// Controls are tested in a fixed order and only the first one hit is handled. A press
			// that hits none of them returns false.
			if (soundCheck.onTouch(x, y, true)){
				// サウンド
				final boolean soundEnabled = soundCheck.toggled;
				AppState.soundPlayer.enabled = soundEnabled;
				AppState.soundPlayer.effects.enabled = soundEnabled;
				AppState.reader.putBooleanSetting("isSoundEnabled", soundEnabled);
				if (! soundCheck.toggled)
					AppState.reader.clearPendingKeys();
			} else if (bgmCheck.onTouch(x, y, true)){
				// BGM
				final boolean bgmEnabled = bgmCheck.toggled;
				AppState.bgmPlayer.enabled = bgmEnabled;
				// Both the player and its manager carry the flag. The player is then resumed or
				// paused right away to match it.
				AppState.bgmPlayer.manager.enabled = bgmEnabled;
				AppState.reader.putBooleanSetting("isBgmEnabled", bgmEnabled);
				if (bgmCheck.toggled)
					AppState.bgmPlayer.resume();
				else
					AppState.bgmPlayer.pause();
			} else if (seasonalCheck.onTouch(x, y, true)){
				// 季節効果
				engine.setSeasonalEffectDisabled(seasonalCheck.toggled);
			} else if (primaryButton.onTouch(x, y, true)){
				// セーブ
				(new SaveLoadLauncher(scene.getRegisterUserUrl(), true)).launch(AppState.reader.getActivity());
			} else if (secondaryButton.onTouch(x, y, true)){
				// ロード
				loadLauncher = new SaveLoadLauncher(scene.getRegisterUserUrl(), false);
				loadLauncher.launch(AppState.reader.getActivity());
			} else {
				// 言語
				int i = 0;
				for (; i < itemList.length; ++i){
					if (itemList[i].onTouch(x, y, true)){
						selectedLang = itemList[i].subtitle;
						break;
					}
				}
				if (i >= itemList.length){
					return false;
				}
			}
			return true;
		} else
			return false;
	}

	@Override
	public void draw(final PaintCanvas painter){
		final AppResources res = AppState.fallbackSource;

		painter.applyFillColor(ColorValue.BLACK);
		painter.drawRect(0, 0, width+1, height+1);

		final Typeface titleFont = Typeface.SERIF;
		FontUtil.applyFont(painter.paint, 28, titleFont, Typeface.BOLD);
		painter.applyFillColor(titleColor);
		painter.drawCenteredText(res.getString("settings"), width/2, 40);
		painter.applyFillColor(ColorValue.WHITE);

		// 言語選択文字
		final Typeface listFont = Typeface.SERIF;
		FontUtil.applyFont(painter.paint, 20, listFont, Typeface.BOLD);
		final String text = res.getString("language");

		// The label ends 50 px left of the first node's text start, clamped to x 10. For example,
		// x 280, padding 10 and text width 100 give 120.
		int s = itemList[0].x - itemList[0].paddingX;
		s -= painter.measureTextWidth(text) + 50;
		if (s < 10){
			s = 10;
		}

		painter.drawText(text, s, 106);
		if (saveLoadEnabled) {
			// The explanation reuses s, raised to the same minimum of 70 that arrange uses.
			if (s < 70){
				s = 70;
			}
			final Typeface descriptionFont = Typeface.SERIF;
			FontUtil.applyFont(painter.paint, 14, descriptionFont, Typeface.NORMAL);
			painter.drawText(res.getString("explanation_save_load"), s, primaryButton.getTextTop() - 15);
		}
	}

	@Override
	public void setEnabled(final boolean b){
		if (b){
			// Size is refreshed before relayout so that arrange works from the current base draw
			// size.
			width = AppState.reader.getBaseDrawWidth();
			height = AppState.reader.getBaseDrawHeight();
		}
		super.setEnabled(b);
		for (int i = itemList.length - 1; i >= 0; --i){
			itemList[i].setFocused(b);
		}
		seasonalCheck.setFocused(false);
		primaryButton.setFocused(b && saveLoadEnabled);
		secondaryButton.setFocused(b && saveLoadEnabled);
		// With save/load off, both buttons are taken out of visibleChildren as well as unfocused.
		if (!saveLoadEnabled){
			visibleChildren.remove(primaryButton);
			visibleChildren.remove(secondaryButton);
		}
		if (b){
			relayout();
		}
	}
}
