/*
 * Runs one play screen of a letter-command game: it builds an on-screen A–Z keyboard and result
 * buttons, turns taps into letters in a command buffer, draws the board, side panel and past
 * command rows, and hands the score to a separate score screen. The phase value drives everything.
 * In phase 1 an intro runs until updateBeforeStart switches to phase 2 (INPUT), where key taps
 * fill commandBuffer. In phase 3 (FINISHING) the result buttons react once subPhase is 102.
 * applyLanguage creates the buttons and then calls onLayoutChanged, so layout needs the buttons to
 * exist. onReset refills every slot with the blank value before the next round.
 */
package app.ads;

import common.FormParams;
import cache.ImageCache;
import app.random.RandomSource;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.ColorValue;
import app.reader.TextItem;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.PaintCanvas;
import app.reader.PrefsKeyStore;
import app.reader.SkmImage;
import app.reader.SyncList;
import app.scene.GameScene;
import app.scene.GradientButton;
import app.scene.RoundRectButton;
import app.ranking.RankingScene;
import app.ui.BaseWidget;
import app.ui.ComponentList;
import media.sound.MediaPlayerManager;
import media.sound.SoundEffectsFacade;
import media.sound.SoundPoolManager;
import text.ResourceManager;
import util.FontUtil;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import jp.ne.valrevex.android.game.trampoline.MainActivity;
import jp.ne.valrevex.android.game.trampoline.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class GameScreen extends GameScene {
	/**
	 * Phase in which key taps are written into commandBuffer and the command rows are drawn.
	 */
	private static final int INPUT= 2;
	/**
	 * Phase in which the result buttons become active at subPhase 102; drawMap still shows the
	 * rows.
	 */
	private static final int FINISHING= 3;
	// value of an empty command slot
	private static final char blank= '0';

	public SkmImage[] numberSprites;
	public SkmImage[] altNumberSprites;
	public SkmImage[] inputLetterSprites;
	public SkmImage[] letterSprites;
	public RoundRectButton retryButton;
	public GradientButton retryLabel;
	public RoundRectButton sendScoreButton;
	public RoundRectButton toTitleButton;
	public SyncList keyButtons;
	public RankingScene titleScene;
	/**
	 * Index into answerRows used in exhibition mode; column 4 of that row ("1" or "0") decides
	 * whether the input rows or the secret banner are drawn.
	 */
	public int currentRow;
	public int pendingPhase;
	public String[][] answerRows;
	public int selectedChoice;
	/**
	 * Frame at which the intro whistle plays; phase 2 starts 20 frames later, and a tap during the
	 * intro jumps frameCounter to one frame before it.
	 */
	public int maxPosition;
	/**
	 * 0 means nothing pending, 1 moves to phase 1 and 2 requests a restart; applyPendingAction
	 * consumes it.
	 */
	public int pendingAction;
	// set when the interstitial ad is shown, until onAdFinished loads the next one
	public boolean adShown;
	public boolean isWon;
	public boolean exhibitionMode;
	/**
	 * While true, handlePress skips all game and result-button handling after the event manager;
	 * sending the score and onReset clear it.
	 */
	public boolean retryPrompt;
	public boolean existZero;
	public boolean hasBonus;
	public boolean newBest;
	public int rankingScrollOffset;
	public boolean[] usedColumns;
	/**
	 * Letters fill from index 0 and the first blank ends the entry; non-blank entries are drawn
	 * through letter sprites indexed by c-'A', so they are expected to be A–Z.
	 */
	public char[] commandBuffer;
	/**
	 * Past command rows, drawn at y 85 + row*32 next to the numbers 1–8; buildScoreCode appends
	 * every cell, blanks included.
	 */
	public char[][] answerGrid;
	public String language;
	public StageScene gameBoard;
	/**
	 * Created by submitScore; result buttons react only while it is null or marked done.
	 */
	public ScoreRecord scoreRecord;
	public LabelStyle scoreLabelStyle;
	public LabelStyle secretStyle;
	public LabelStyle buttonStyle;
	public SkmImage judgeBoxImage;
	
	/**
	 * Draws seven stacked rounded rectangles for d = -3..3, each moved by d and shrunk by 2d, with
	 * grey 255 - |d|*40 (135 at the edges, 255 at the centre), then the colored panel inset by 4.
	 * For width 181 the layer widths run from 180 (d=-3) to 168 (d=3), and the panel is 166 wide.
	 */
	public static void drawShadowBox(final PaintCanvas canvas, final int x, final int y, final int width, final int height, final ColorValue color) {
		for (int d= -3; d <= 3; d++) {
			final int intensity= (d > 0 ? -d : d) * 40 + 255;
			canvas.applyFillColor(new ColorValue(intensity, intensity, intensity));
			canvas.drawRoundRect(x + 3 + d, y + 3 + d, (width - d * 2) - 7, (height - (d * 2)) - 7, 5, 5);
		}

		// inner panel
		canvas.applyFillColor(color);
		canvas.drawRoundRect(x + 3 + 4, y + 3 + 4, (width - 4*2) - 7, (height - 4*2) - 7, 5, 5);
	}
	
	/**
	 * The label comes from AppState.fallbackSource by key; the press offset is turned off whenever
	 * AppUtil.hasHpeFeature() is true.
	 */
	public static RoundRectButton createButton(final String key, final LabelStyle style) {
		RoundRectButton button=
		new RoundRectButton(
		AppState.fallbackSource.getText(key), style);
		button.offset= 250;
		button.size= 32;
		button.paddingX= 0;
		button.paddingY= 0;
		button.pressOffsetEnabled= !AppUtil.hasHpeFeature();
		return button;
	}

	/**
	 * Places each keyboard key by matching its subtitle against the three rows. buttonW is the
	 * unscaled view width over 10, and keyHeight is 40 plus getButtonPadH(). With padding 0, 'Q'
	 * (row 0, k 0) gets x = (baseDrawWidth - 10*buttonW)/2 + buttonW/2 and y = 500 - 3*40 + 20 =
	 * 400, while row 2 keys sit at y 480. Keys are opaque only at padding 0; larger keyboards are
	 * drawn at alpha 120.
	 */
	@Override
	public final void onLayoutChanged() {
		// rows of the on-screen keyboard
		final String[][] chars= new String[][] { {"Q","W","E","R","T","Y","U","I","O","P"}, {"A","S","D","F","G","H","J","K","L"}, {"Z","X","C","V","B","N","M"} };
		int keyPadding= this.getButtonPadH();
		final int buttonW= (int) (this.getViewWidth() / this.getViewScale()) / chars[0].length;
		final int keyHeight= 40+keyPadding;
		for (int i= this.keyButtons.items.size()-1; i >= 0; i--) {
			int alpha;
			final ShapeDrawable shape= (ShapeDrawable)this.keyButtons.get(i);
			shape.offset= buttonW;
			shape.size= keyHeight;
			if (keyPadding == 0) {
				alpha= 255;
			} else {
				alpha= 120;
			}
			shape.fillPaint= ColorValue.withAlpha(shape.fillPaint, alpha);
			shape.borderPaint= ColorValue.withAlpha(shape.borderPaint, alpha);
			shape.shadowPaint= ColorValue.withAlpha(shape.shadowPaint, alpha);
			final String s= shape.subtitle;
			int row= 0;
			boolean found= false;
			// found ends the outer loop after the inner break; a key whose label matches no row
			// keeps its old position.
			for (row= chars.length-1; row >= 0 && !found; row--) {
				for (int k= chars[row].length-1; k >= 0; k--) {
					if (chars[row][k].equals(s)) {
						int a= (this.getBaseDrawWidth() - buttonW * chars[row].length) / 2 + (k * buttonW);
						a= a + buttonW / 2;
						if (row == 2) {
							// the bottom row is shifted left by half a key
							a -= buttonW/2;
						}
						int b= 500 - (chars.length - row) * keyHeight;
						b= b + keyHeight / 2;
						shape.setPosition(a, b);
						found= true;
						break;
					}
				}
			}
		}
		final int horizontalMargin= 5;
		// Centres the three result buttons around half the base width at y 190 with a 5-pixel gap.
		LayoutItem.layoutAll(this.getBaseDrawWidth() / 2, 190, horizontalMargin, this.retryButton, this.sendScoreButton, this.toTitleButton);
	}
	
	/**
	 * Returns at once when the language is unchanged. An unknown language maps to "en" only when
	 * supportedLangs is set; otherwise the code is used as given. The choice is saved under
	 * "lang", and "ja" also sets "jkc". The result buttons are then rebuilt, and the keyboard is
	 * created on the first call only. The method ends with onLayoutChanged so the new buttons get
	 * positions.
	 */
	@Override
	public final void applyLanguage(final String language) {
		if (language.equals(this.language)) return;
		this.language= language;
		
		String localeCode;
		if (this.supportedLangs != null) {
			int i= this.supportedLangs.length - 1;
			while(i >= 0 && !this.supportedLangs[i].equals(language)) {
				i--;
			}
			if (i == -1) {
				// unsupported language falls back to English
				localeCode= "en";
			} else {
				localeCode= language;
			}
		} else {
			localeCode= language;
		}
		this.localeTag= localeCode;
		applyLocale();
		
		this.putStringSetting("lang", this.localeTag);
		commitSettings();
		
		if (language.equals("ja")) {
			this.putBooleanSetting("jkc", true);
			commitSettings();
		}
		
		subTexts= AppState.fallbackSource;
		if (this.useResetOnPausingButton) {
			if (this.hud != null) {
				this.sprites.remove(this.hud);
				this.menuButtons.remove(this.hud);
			}
			this.hud= new GradientButton(((Resources)this.subTexts.resources).getString(R.string.menu_hud_label), 0, 0, GradientButton.defaultStyle);
			this.hud.listener= new FormParams(this, 5);
			this.hud.setFocused(false);
			if (this.hud != null) {
				this.sprites.remove(this.hud);
				this.sprites.add(this.hud);
			}
			this.menuButtons.items.add(0, this.hud);
		}
		this.texts=AppState.dataSource;
		this.removeObject(this.hud);
		this.menuButtons.remove(this.hud);
		
		// Removes the previous buttons before new ones are made, so repeated language changes do
		// not stack duplicates on the scene.
		if (retryButton != null) {
			removeObject(retryButton);
			removeObject(toTitleButton);
			removeObject(sendScoreButton);
			removeObject(retryLabel);
			this.menuButtons.remove(retryLabel);
		}
		// retryButton and retryLabel share one listener, and toTitleButton and hud share the
		// other; sendScoreButton gets none because handlePress calls submitScore directly.
		ImageCache retryListener= new ImageCache(3);
		ImageCache toTitleListener= new ImageCache(2);
		retryButton= createButton("retry", this.buttonStyle);
		retryButton.listener= retryListener;
		this.addObject(retryButton);
		sendScoreButton= createButton("send_score", this.buttonStyle);
		this.addObject(sendScoreButton);
		
		toTitleButton= createButton("to_title", this.buttonStyle);
		toTitleButton.listener= toTitleListener;
		this.addObject(toTitleButton);		
		
		retryLabel= new GradientButton(this.subTexts.getText("retry"));
		retryLabel.listener= retryListener;
		this.addObject(retryLabel);
		// Removing before adding keeps retryLabel in menuButtons exactly once; hud is handled the
		// same way below.
		this.menuButtons.remove(retryLabel);
		this.menuButtons.add(retryLabel);
		
		this.hud= new GradientButton(this.subTexts.getText("to_title"));
		this.hud.listener= toTitleListener;
		this.addObject(this.hud);
		this.menuButtons.remove(this.hud);
		this.menuButtons.add(this.hud);
		
		// Built only once; later language changes reuse these 26 keys and only relayout them.
		if (this.keyButtons== null) {
			this.keyButtons= new SyncList();
			for (int i= 0; i < 26; i++) {
				// 65 + i gives 'A' to 'Z'; onLayoutChanged matches this subtitle and handlePress
				// writes its first character into commandBuffer.
				String keyLabel = "" + (char)(65+i);
				ShapeDrawable button = new ShapeDrawable(0, 0, ShapeDrawable.keyStyle, keyLabel, true);
				button.paddingX= 0;
				button.paddingY= 0;
				button.fillPaint= new ColorValue(180, 180, 180);
				button.borderPaint= new ColorValue(210, 210, 210);
				button.shadowPaint= new ColorValue(150, 150, 150);
				button.hoverPaint= new ColorValue(0, 0, 0, 100);
				button.subtitle= keyLabel;
				this.keyButtons.add(button);
				this.addObject(button);
			}
		}

		this.onLayoutChanged();
	}
	
	/**
	 * Returns true without work while paused. Otherwise the direction button sees every touch, and
	 * a pause-button hit pauses and clears touch points. The top event-manager widget gets the
	 * next chance, with its exceptions swallowed. Phase handling follows, and false means the tap
	 * was not used.
	 */
	@Override
	public final boolean handlePress(final double x1, final double y1, final int id) {
		if (!this.paused) {
			this.directionButton.onTouch(x1, y1, true);
			if (!this.pauseButton.onTouch(x1, y1, true)) {
				if (this.useEventManager) {
					final ComponentList manager= this.eventManager;
					if (manager.hasComponents()) {
						final List list= manager.items;
						if (list.size() != 0) {
							try {
								final Object result= list.get(list.size()-1);
								if (((BaseWidget)result).onMouseDown(x1, y1, id)) {
									return true;
								}
							} catch(Exception e) {
							}
						}
					}
				}
				if (!this.retryPrompt) {
					if (this.phase == 1) {
						// skip to the end of the intro
						if (this.frameCounter < this.maxPosition-1) {
							this.frameCounter= this.maxPosition-1;
						}
						return true;
					}
					if (this.exhibitionMode) {
						this.exhibitionMode= false;
						this.setPhase(0);
						return true;
					}
					if (this.phase == 2) {
						if (!this.gameBoard.isAimed() || this.paused) {
							return false;
						}
						// A hit key writes its letter into the first blank slot; when the buffer
						// is full the tap falls through to return false.
						for (int l= this.keyButtons.items.size()-1; l >= 0; l--) {
							final ShapeDrawable s= (ShapeDrawable)this.keyButtons.get(l);
							if (s.onTouch(x1, y1, true)) {
								for (int k= 0; k < this.commandBuffer.length; k++) {
									if (this.commandBuffer[k] == blank) {
										this.commandBuffer[k]= s.subtitle.charAt(0);
										return true;
									}
								}
							}
						}
					} else if (this.phase == 3) {
						// retry and to-title fire their shared listeners through onClick, while
						// send score clears retryPrompt and calls submitScore.
						if (this.subPhase == 102) {
							if (this.scoreRecord == null || this.scoreRecord.done) {
								TextItem sender;
								if (this.retryButton.onTouch(x1, y1, true)) {
									sender= this.retryButton;
								} else {
									if (this.sendScoreButton.onTouch(x1, y1, true)) {
										this.retryPrompt= false;
										this.submitScore();
										return true;
									}
									if (!this.toTitleButton.onTouch(x1, y1, true)) {
										return false;
									}
									sender= this.toTitleButton;
								}
								sender.onClick();
								return true;
							}
						} else if (this.frameCounter < 107) {
							// skip the result animation
							this.frameCounter= 107;
						}
					}
				}
				return false;
			}
			this.pauseButton.onClick();
			this.touchPoints.clear();
		}
		return true;
	}

	/**
	 * Draws a 620-wide play area on the left, an 800-wide grey strip below y 380 and a side panel
	 * from x 620. The sky's lower half is 48 four-pixel strips for k = 190, 186 … 2, at y 190 to
	 * 378. Their blue channel falls by one per strip, from 170 to 123, so the clamp at 0 is never
	 * reached here.
	 */
	@Override
	public final void drawMap(final PaintCanvas canvas) {
		// sky gradient
		canvas.applyFillColor(new ColorValue(255, 255, 170));
		canvas.drawRect(0, 0, 620, 190);
		int k= 190;
		for (int col= 0xAA; k > 0; k-= 4) {
			canvas.applyFillColor(new ColorValue(255, 255, col));
			canvas.drawRect(0, 380 - k, 620, 4);
			col--;
			if (col < 0) {
				col= 0;
			}
		}
		drawShadowBox(canvas, 620, 0, 181, 380, new ColorValue(80, 80, 120));
		canvas.applyEffect(this.scoreLabelStyle);
		canvas.applyFillColor(ColorValue.BLACK);
		String text;
		text= AppState.fallbackSource.getText("score");
		canvas.drawText(text, 633, -(int)canvas.paint.getFontMetrics().ascent + 13);
		text= AppState.dataSource.getText("best");
		canvas.drawText(text, 633, -(int)canvas.paint.getFontMetrics().ascent + 43);
		// Best score, right-aligned at x 776; the current score is drawn at y 11 near the end of
		// this method.
		this.drawNumber(canvas, StageScene.bestScore, 776, 42, false);
		canvas.applyFillColor(ColorValue.GRAY);
		canvas.drawLine(631, 72, 788, 72);
		canvas.applyFillColor( ColorValue.BLACK);
		FontUtil.setFont(canvas.paint, 16, Typeface.SERIF, 0);
		// Row numbers 1–8 at y 105 to 329, 32 apart to match the rows drawn from answerGrid.
		for (int idx= 1; idx <= 8; idx++) {
			canvas.drawText(ResourceManager.concat(idx, ""), 628, 73 + idx * 32);
		}
		canvas.applyFillColor(ColorValue.GRAY);
		canvas.drawRect(0, 380, 800, 500 - 378);
		canvas.canvas.save();
		// The clip keeps the board from drawing over the side panel and the lower strip; restore
		// drops it again.
		canvas.canvas.clipRect(0, 0, 800, 380);
		this.gameBoard.draw(canvas);
		canvas.canvas.restore();
		if (this.phase==INPUT || this.phase == FINISHING) {
			// Input rows show during normal play before winning, or in exhibition mode when the
			// current answer row's column 4 is "1".
			if ((!this.exhibitionMode && !this.isWon) || (this.exhibitionMode && this.answerRows[this.currentRow][4].equals("1"))) {
				// current input
				for (int l= 0; l < this.commandBuffer.length; l++) {
					final char c= this.commandBuffer[l];
					if (c != blank) {
						canvas.drawImage(this.inputLetterSprites[c-'A'], 644 + l*29, 310);
					} else {
						break;
					}
				}
				// previous commands; the newest row slides up from the input line
				final int maxTop= 310;
				final int targetRow= this.gameBoard.selectedSlot-1;
				final int targetRowY= 85 + targetRow*32;
				final int n= maxTop-this.frameCounter*10;
				for (int k0= 0; k0 < this.gameBoard.selectedSlot; k0++) {
					final int y0= 85 + k0 * 32;
					if ((k0 != targetRow || targetRowY > n || this.gameBoard.ended) && this.answerGrid[k0][0] != blank) {
						for (int col= 0; col < this.commandBuffer.length; col++) {
							final char c= this.answerGrid[k0][col];
							if (c != blank) {
								canvas.drawImage(this.letterSprites[c-'A'], 644 + col*29, y0);
							}
						}
					}
				}
				if (this.phase == INPUT) {
					if (targetRowY <= n && !this.gameBoard.ended) {
						if (targetRow >= 0 && targetRow < 8){
							for (int col= 0; col < this.commandBuffer.length; col++) {
								final char c= this.answerGrid[targetRow][col];
								if (c != blank) {
									canvas.drawImage(this.letterSprites[c-'A'], 644 + col*29, n);
								}
							}
						}
					}
				}
				
				// idx becomes the first blank slot, so the "can_input" hint shows only while the
				// buffer has room, outside exhibition mode, with the board aimed; pt and es use a
				// 16-point font instead of 20.
				int idx;
				for (idx= 0; idx < this.commandBuffer.length; idx++) {
					if (this.commandBuffer[idx] == blank) {
						break;
					}
				}
				if (idx < this.commandBuffer.length
				&& !this.exhibitionMode
				&& this.gameBoard.isAimed()) {
					final String lang= AppState.fallbackSource.getText("lang");
					if(lang.equals("pt") || lang.equals("es")) {
						FontUtil.setFont(canvas.paint, 16, Typeface.SERIF, 1);
					}
					else {
						FontUtil.setFont(canvas.paint, 20, Typeface.SERIF, 1);
					}
					canvas.applyFillColor(ColorValue.WHITE);
					canvas.drawCenteredText(this.texts.getText("can_input"), 620+90, 358);
				}
			}
			// The secret banner shows after a win, or in exhibition mode when column 4 is "0",
			// with a red frame around the input line at 644–785 by 310–337.
			if (this.isWon || (this.exhibitionMode && this.answerRows[this.currentRow][4].equals("0"))) {
				canvas.applyEffect(this.secretStyle);
				canvas.applyFillColor(ColorValue.WHITE);
				canvas.drawCenteredText(AppState.dataSource.getText("secret"), 620+95, 322);
				canvas.applyFillColor(ColorValue.RED);
				// The current stroke width is pushed onto canvas.buffer and popped back after the
				// frame is stroked, so later drawing keeps the earlier width; an empty buffer is
				// only logged.
				final Float lineWidth= canvas.paint.getStrokeWidth();
				canvas.buffer.add(lineWidth);
				canvas.paint.setStrokeWidth(2);
				canvas.paint.setStyle(Paint.Style.STROKE);
				canvas.canvas.drawRect(644, 310, 785, 337, canvas.paint);
				canvas.paint.setStyle(Paint.Style.FILL_AND_STROKE);
				final ArrayList buffer= canvas.buffer;
				if (buffer.size() > 0) {
					canvas.paint.setStrokeWidth(((Float)buffer.remove(buffer.size() - 1)).floatValue());
				} else {
					Log.d("game_log", "stroke array is empty");
				}
				int pos= 0;
				while (pos < this.commandBuffer.length) {
					if (this.commandBuffer[pos] == blank) {
						break;
					}
					pos++;
				}
				if (pos < this.commandBuffer.length
				&& !this.exhibitionMode
				&& this.gameBoard.isAimed()) {
					final String lang= AppState.fallbackSource.getText("lang");
					if(lang.equals("pt") || lang.equals("es")) {
						FontUtil.setFont(canvas.paint, 16, Typeface.SERIF, 1);
					}
					else {
						FontUtil.setFont(canvas.paint, 20, Typeface.SERIF, 1);
					}
					canvas.applyFillColor(ColorValue.WHITE);
					canvas.drawCenteredText(this.texts.getText("can_input"), 620+90, 358);
				}	
			}
		}
		
		this.drawNumber(canvas, this.gameBoard.score, 776, 11, false);
		canvas.drawImage(this.judgeBoxImage, 522, 172);
		// The points just added are drawn inside the judge box with the alternate digit sprites.
		this.drawNumber(canvas, this.gameBoard.addedScore, 583, 180, true);
		if (this.exhibitionMode) {
			drawShadowBox(canvas, 0, 0, 100, 50, new ColorValue(80, 80, 120));
			canvas.applyFillColor(ColorValue.BLACK);
			FontUtil.setFont(canvas.paint, 18, Typeface.SERIF, 1);
			canvas.drawCenteredText(this.texts.getText("exhibition"), 50, 25);
		}
	}

	/**
	 * Both checks test equality, so they fire only on the exact frames. With maxPosition 60 the
	 * whistle plays at frame 60 and input starts at frame 80; the tap-to-skip in handlePress sets
	 * the counter to 59, just before the whistle.
	 */
	@Override
	public final void updateBeforeStart() {
		final int position= this.frameCounter;
		int maxPosition= this.maxPosition;
		if (position == maxPosition) {
			this.playSound("whistle");
		} else {
			maxPosition += 20;
			if (position == maxPosition) {
				this.setPhase(2);
			}
		}
	}

	// draws the number right-aligned, one digit sprite per 13 pixels
	public final void drawNumber(final PaintCanvas canvas, int value, final int x, final int y, final boolean alt) {
		final SkmImage[] sprites= alt ? this.altNumberSprites : this.numberSprites;
		canvas.applyFillColor(ColorValue.BLACK);
		int digit= 0;
		while (true) {
			canvas.drawImage(sprites[value % 10], x - digit * 13, y);
			value= value / 10;
			if (value <= 0) {
				return;
			}
			digit++;
		}
	}
	
	// encodes the score and the entered commands for the ranking server
	public final String buildScoreCode() {
		// Used here only for its random source, which picks the padding digits and the table.
		final FormParams params= new FormParams(3);
		String code = "";

		int score= this.gameBoard.score / 100;
		while(score > 0) {
			final int digit= score % 10;
			code= code + digit;
			score /= 10;
		}
		int length= code.length();
		if (length < 4) {
			code= code.concat("A");
			while (++length < 4) {
				code= code + (int)Math.floorMod(((RandomSource)params.random).nextLong(), 10L);
			}
		}
		int i= 0;
		while (i < this.answerGrid.length) {
			int k= 0;
			while (k < this.answerGrid[i].length) {
				final char k1= this.answerGrid[i][k];
				code += k1;
				k++;
			}
			i++;
		}
		final int alterId= (int)Math.floorMod(((RandomSource)params.random).nextLong(), 4L);
		final int[][] alters= new int[][] {
				{106, 73, 65, 114, 104, 118, 120, 48, 51, 101, 79, 122, 80, 54, 99, 86, 87, 88, 74, 78, 113, 50,
				70, 116, 76, 119, 66, 84, 111, 55, 72, 56, 109, 89, 103, 52},
				{83, 86, 52, 88, 121, 80, 87, 104, 99, 74, 65, 66, 113, 75, 114, 51, 115, 119, 67, 100, 68, 90, 110,
				118, 117, 57, 82, 84, 69, 72, 105, 56, 109, 78, 112, 101},
				{83, 76, 109, 115, 57, 71, 112, 72, 52, 73, 110, 113, 100, 48, 49, 55, 120, 97, 117, 77, 108, 54, 88,
				53, 118, 68, 75, 80, 90, 66, 114, 119, 104, 98, 70, 111},
				{103, 87, 53, 102, 122, 121, 69, 88, 101, 73, 66, 89, 108, 56, 74, 67, 48, 115, 84, 54, 78, 71, 117, 68,
				118, 49, 83, 57, 97, 90, 77, 112, 65, 114, 70, 72} };
		// The first output character names the chosen table, one marker per alterId 0–3.
		String result= "" + new char[]{'S','8','W','d'}[alterId];
		int v1= 0;
		int k= 0;
		while (k < 44) {
			int v2;
			final char k2= code.charAt(k);
			// Letters A–Z become 10–35 and other characters become c-'0', so digits and blank
			// slots give 0–9; the table index (v2 + k) % 36 also depends on the position.
			if ('A' <= k2 && k2 <= 'Z') {
				v2= k2 - 'A' + 10;
			} else {
				v2= k2 - '0';
			}
			final int[] alter= alters[alterId];
			result= result + (char) alter[(v2 + k) % alter.length];
			v1 += v2;
			// check character after every 11 characters
			if ((k + 1) % 11 == 0) {
				result= result + (char) alter[(v1 + k) % alter.length];
				v1= 0;
			}
			k++;
		}
		return result;
	}

	/**
	 * Loads images and sounds before play. command.gif is cut into 26×28 cells, with row 0 for
	 * input letters and row 1 for history letters, both indexed by c-'A'. number.gif cells are 13
	 * wide, which matches the spacing in drawNumber.
	 */
	public final void loadResources() {
		this.judgeBoxImage= new SkmImage("judge_box.gif");
		StageScene.logoSprite= new SkmImage("oyaji.gif");
		ImageCache.getInstance().getClass();
		final SkmImage[][] letters= ImageCache.loadSprites("command.gif", 26, 28);
		int i= 0;
		this.inputLetterSprites= letters[0];
		this.letterSprites= letters[1];
		final SkmImage[][] numbers= ImageCache.loadSprites("number.gif", 13, 20);
		this.numberSprites= numbers[0];
		this.altNumberSprites= numbers[1];
		StageScene.punchSprites= ImageCache.loadSprites("ufo.gif", 40, 24)[0];
		StageScene.hitSprites= new SkmImage[3];
		StageScene.hitSprites[0]= new SkmImage("apple.gif");
		StageScene.hitSprites[1]= new SkmImage("apple2.gif");
		StageScene.hitSprites[2]= new SkmImage("apple3.gif");
		StageScene.wobbleSprites= ImageCache.loadSprites("crow.gif", 20, 20)[0];
		// soundNames and soundIds are parallel, and each loaded id is stored under its name in
		// sourceIds, which is how playSound("whistle") finds its sample.
		final String[] soundNames= {"boyonn", "punch", "whistle", "tyakuchi", "stardust", "title2", "cursor", "back", "good", "best",
				"poor", "excellent"};
		final int[] soundIds= {R.raw.boyonn, R.raw.punch, R.raw.whistle, R.raw.tyakuchi, R.raw.stardust, R.raw.title2, R.raw.cursor, R.raw.back,
				R.raw.good, R.raw.best, R.raw.poor, R.raw.excellent};
		for (; i < 12; i++) {
			final SoundEffectsFacade soundPlayer= this.getSoundPlayer();
			final String name= soundNames[i];
			final int resId= soundIds[i];
			final SoundPoolManager poolManager= soundPlayer.effects;
			final int load= poolManager.soundPool.load(poolManager.context, resId, 1);
			poolManager.sourceIds.put(name, load);
		}
		// The store's click sounds have no pinned id: they are loaded by name.
		for (final String name : new String[] {"select", "beep"}) {
			final SoundPoolManager poolManager= this.getSoundPlayer().effects;
			final int resId= this.activity.getResources().getIdentifier(name, "raw", this.activity.getPackageName());
			poolManager.sourceIds.put(name, poolManager.soundPool.load(poolManager.context, resId, 1));
		}
		final int[] stringIds= {2131755088, 2131755436, 2131755437, 2131755575, 2131755569, 2131755615, 2131755614, 2131755412,
				2131755601, 2131755120, 2131755479, 2131755122, 2131755420, 2131755095, 2131755510, 2131755278,
				2131755530, 2131755528, 2131755529, 2131755255, 2131755477, 2131755525, 2131755524, 2131755223,
				2131755097, 2131755119, 2131755509, 2131755478, 2131755571, 2131755096, 2131755536, 2131755537,
				2131755548, 2131755554, 2131755555, 2131755556, 2131755557, 2131755558, 2131755559, 2131755560,
				2131755538, 2131755539, 2131755540, 2131755541, 2131755542, 2131755543, 2131755544, 2131755545,
				2131755546, 2131755547, 2131755549, 2131755550, 2131755551, 2131755552, 2131755553, 2131755423,
				2131755501, 2131755502, 2131755503, 2131755504, 2131755523, 2131755603, 2131755605};
		// touch every string resource once
		final Resources resources= this.activity.getResources();
		// Fetches each of the 63 ids from index 62 down to 0 and discards the text; a missing id
		// makes getString throw here, during loading.
		for (int j= 62; j >= 0; j--) {
			resources.getString(stringIds[j]);
		}
	}

	/**
	 * Clears pendingAction after acting, so each request runs once; values other than 1 and 2 are
	 * just cleared.
	 */
	public final void applyPendingAction() {
		final int action= this.pendingAction;
		if (action != 0) {
			if (action == 1) {
				this.setNextPhase(1);
			} else if (action == 2) {
				this.pendingRestart= true;
			}
			this.pendingAction= 0;
		}
	}

	// called when the interstitial ad is over, failed to show or failed to load; the next ad is
	// loaded only after one was shown, so a failed load does not start another
	public final void onAdFinished() {
		// The pending action runs first, even when no ad was shown and the method returns early.
		this.applyPendingAction();
		if (!this.adShown) {
			return;
		}
		this.adShown= false;
		AdManagerInterstitialAd.load(
				this.activity,
				"<interstitial-ad-unit-id>",
				new AdManagerAdRequest.Builder().build(),
				new InterstitialLoadCallback((MainActivity) this.activity));
	}
	
	/**
	 * Fills a new scoreRecord from the server base URL, the current score and buildScoreCode, then
	 * copies every field into Intent extras and starts the score activity with impressions off.
	 * The result buttons stay inactive until the record is marked done, which onReset does.
	 */
	public final void submitScore() {
		final String registerUrl= this.getServer() + "/soft/game/trampoline/regist_score.cgi";
		final String adminUrl= this.getServer() + "/cgi-bin/tool/admin_user.html";
		final int score= this.gameBoard.score;
		final String code= this.buildScoreCode();
		this.scoreRecord= new ScoreRecord();
		this.scoreRecord.registerScoreUrl= registerUrl;
		this.scoreRecord.adminUserUrl= adminUrl;
		this.scoreRecord.encKey= "17.37403";
		this.scoreRecord.score= score;
		this.scoreRecord.detail= code;
		this.scoreRecord.impressionMax= 50;
		this.scoreRecord.encType= 2;
		this.scoreRecord.rankingUrl= this.getServer() + "/soft/game/trampoline/print_score.cgi";
		ScoreRecord record = this.scoreRecord;
		final Intent intent= new Intent("jp.ne.valrevex.ScoreFrame");
		Activity activity= this.activity;
		intent.setClassName(activity.getApplicationContext().getPackageName(), "jp.ne.valrevex.android.game.trampoline.MyScoreFrameActivity");
		AppState.reader.getClass().toString().replace("class ", "").lastIndexOf('.');
		intent.putExtra("activityClass", activity.getApplicationContext().getPackageName() + ".MainActivity");
		intent.putExtra("registerScoreUrl", record.registerScoreUrl);
		intent.putExtra("adminUserUrl", record.adminUserUrl);
		intent.putExtra("rankingUrl", record.rankingUrl);
		intent.putExtra("encKey", record.encKey);
		intent.putExtra("score", record.score);
		intent.putExtra("detail", record.detail);
		intent.putExtra("encType", record.encType);
		intent.putExtra("isImpressionEnabled", false);
		intent.putExtra("impressionMax", record.impressionMax);
		activity.startActivity(intent);
	}

	// highlights the selected result button when the feature is on
	public final void updateButtonColors() {
		// Without the feature the button backgrounds are left unchanged.
		if (!AppUtil.hasHpeFeature()) {
			return;
		}
		final ColorValue selected= ColorValue.BLACK;
		final ColorValue other= ColorValue.GRAY;
		// selectedChoice 0, 1 and 2 pick retry, send score and back to title. The pick is black and the
		// rest grey.
		this.retryButton.defaultBackground= ((this.selectedChoice == 0) ? selected :  other);
		this.sendScoreButton.defaultBackground= ((this.selectedChoice == 1) ? selected :  other);
		this.toTitleButton.defaultBackground= ((this.selectedChoice == 2) ? selected :  other);
	}

	/**
	 * The keyboard_size setting maps 1 to 14, 2 to 30 and anything else to 0, so keys are 40, 54
	 * or 70 tall; exhibition mode always uses 0.
	 */
	public int getButtonPadH() {
		if (this.exhibitionMode) {
			return 0;
		}
		final int value= this.getIntSetting(0, "keyboard_size");
		final int padding;
		if (value == 1) {
			padding= 14;
		} else if (value == 2) {
			padding= 30;
		} else {
			padding= 0;
		}
		return padding;
	}

	/**
	 * Returns the live array, so writes by the caller change what is drawn and entered.
	 */
	public char[] getCommand() {
		return this.commandBuffer;
	}

	/**
	 * Draws "Pause" three times: grey 3 pixels down-right, black 1 pixel up-left, then orange at
	 * the middle, giving a shadow and an outline. It is skipped while pauseRequested is set, and
	 * the translate is undone afterwards.
	 */
	@Override
	public final void drawOverlay(final PaintCanvas canvas) {
		canvas.saveTransform();
		canvas.translate(50.0, 10.0);
		if (!this.pauseRequested) {
			FontUtil.setFont(canvas.paint, 32, Typeface.SERIF, 1);
			canvas.applyFillColor(ColorValue.SHADOW);
			canvas.drawText("Pause", 7, 82);
			canvas.applyFillColor(ColorValue.BLACK);
			canvas.drawText("Pause", 4, 79);
			canvas.applyFillColor(new ColorValue(255, 140, 0));
			canvas.drawText("Pause", 5, 80);
		}
		canvas.restoreTransform();
	}

	/**
	 * Clears shared scene state first: event manager, object lists, deferred items and labels
	 * (each released), touch and deferred queues, and the current background music. Then it runs
	 * the first-run check and puts the game back to phase 0 with empty buffers and a reset board.
	 */
	@Override
	public final void onReset() {
		this.shaking= false;
		this.useEventManager= true;
		this.shakeX= 0;
		this.shakeY= 0;
		this.nextPhase= -9999;
		this.nextSubPhase= -9999;
		this.eventManager.disposeAll();
		this.clearUiItems();
		this.clearEnemies();
		this.clearMineMembers();
		this.clearEffectsBack();
		this.clearEffectsFront();
		SyncList services= this.deferredItems;
		int i= services.items.size() - 1;
		while (i >= 0) {
			ResourceManager.release(services.get(i));
			i--;
		}
		services.clear();
		services= this.labels;

		for (i= services.items.size() - 1; i >= 0; i--) {
			ResourceManager.release(services.get(i));
		}
		services.clear();
		this.frameCounter= 0;
		this.mouseMode= AppUtil.hasHpeFeature();
		this.touchPoints.clear();
		this.deferredKeys.clear();
		this.deferredFlags.clear();
		this.deferredSaves.clear();
		this.deferredLoads.clear();
		this.deferredCounters.clear();
		this.touchPoints.clear();
		final MediaPlayerManager mediaPlayer= this.bgmPlayer.manager;
		final String currentBgm= mediaPlayer.currentSource;
		if (currentBgm != null) {
			mediaPlayer.releasePlayer(currentBgm);
		}
		mediaPlayer.currentSource= null;
		this.timer.getClass();
		if (this.paused) {
			this.pauseRequested= true;
		}
		
		final PrefsKeyStore settings= this.settings;
		long checkTime;
		if (settings != null) {
			final SharedPreferences prefs= settings.prefs;
			// A p_ck value stored as a float makes getLong throw, so it is read again as a float;
			// if that also fails the first exception is rethrown.
			try {
				checkTime= prefs.getLong("p_ck", 0L);
			} catch (Exception e1) {
				// the value may have been stored as a float
				try {
					checkTime= (long) prefs.getFloat("p_ck", 0L);
				} catch (Exception e2) {
					throw e1;
				}
			}
		} else {
			checkTime= 0L;
		}
		// Runs only while no time is stored. A trailing "_android" is stripped from the package
		// name, so "a.b.c_android" is compared as "a.b.c" with the name built from appGroup and
		// appId.
		if (checkTime == 0L) {	
			final String packageName= this.activity.getApplicationContext().getPackageName();
			String packageName2= packageName;
			if (packageName2.endsWith("_android")) {
				packageName2= packageName2.substring(0, packageName2.length() - "_android".length());
			}
			final String packageName1= "jp.ne.valrevex.android." + this.appGroup + "." + this.appId;
			final boolean packageNameMatched= packageName2.equals(packageName1);
			if (!packageNameMatched
			&& !this.appId.contains("mijinko")
			&& !this.appId.contains("osanpo") 
			) {
				// remember when the app first ran under an unexpected package name
				final long millis= Calendar.getInstance().getTimeInMillis();
				final PrefsKeyStore store= this.settings;
				if (store != null) {
					if (store.editor == null) {
						store.editor= store.prefs.edit();
					}
					store.editor.putLong("p_ck", millis);
				}
				this.commitSettings();
			}
		}
		
		this.retryPrompt= false;
		this.setPhase(0);
		// Marking the old record done before dropping it lets the result buttons react again in
		// the next round.
		if (this.scoreRecord != null) {
			this.scoreRecord.done= true;
			this.scoreRecord= null;
		}
		this.exhibitionMode= false;
		// Every slot returns to the blank value, which the entry and drawing loops read as empty.
		for (int k= 0; k < this.commandBuffer.length; k++) {
			this.commandBuffer[k]= blank;
		}
		for (int k= 0; k < this.answerGrid.length; k++) {
			for (int k1= 0; k1 < this.answerGrid[k].length; k1++) {
				this.answerGrid[k][k1]= blank;
			}
		}
		for (int k= 0; k < this.usedColumns.length; k++) {
			this.usedColumns[k]= false;
		}
		this.gameBoard.reset();
	}

	public GameScreen(final Context context) {
		super(context);
	}

	/** Extra key codes: [0] up, [1] down, [2] left, [3] right, [4] confirm, [5] unused. */
	public int[] keyCodes;
}
