/*
 * Shows a translucent overlay that lists the lines of the recommend_other_games string above a
 * text block, with a bobbing white arrow aimed at it; any press closes it. buildChildren adds the
 * next button, enters state 0 and relays out. onEnter fills lines, listY and the arrow shape.
 * update moves the arrow each tick, and dispose records in the settings that the screen was shown.
 */
package app.ui;

import app.reader.AppState;
import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.TextItem;
import app.scene.GameScene;
import app.scene.RoundRectButton;

public final class CreditsScreen extends BaseWidget {
	public GameScene app;
	public TextItem anchor;
	public TextItem textBlock;
	public RoundRectButton nextButton;
	public String[] lines;
	public ItemStyle arrowAnimation;
	public int listY;
	public LabelStyle fontStyle;

	@Override
	public void buildChildren(){
		app = AppState.reader;
		fontStyle = new LabelStyle(16);
		nextButton = new RoundRectButton(AppState.fallbackSource.getString("next"), RoundRectButton.defaultShape);
		nextButton.setFocused(true);
		addChild(nextButton);

		enterState(0);
		relayout();
	}

	@Override
	public void dispose(){
		// The flag is stored and committed before super.dispose(), so it is saved before the
		// widget itself is torn down.
		app.putBooleanSetting("recommend_other_games_done", true);
		app.commitSettings();
		super.dispose();
	}

	@Override
	public boolean onMouseDown(final double x, final double y, final int button) {
		dispose();
		return true;
	}

	@Override
	public void arrange(){
		// Right-aligns items starting 10 px inside the base draw width, each further item 20 px
		// left of the previous. With only nextButton, it gets left minus its own size, and 10.
		int left = app.getBaseDrawWidth() - 10;
		final LayoutItem[] items = {nextButton};
		for (int i = items.length-1; i >= 0; --i){
			items[i].setSize(left - items[i].getSize(), 10);
			left -= 20 + items[i].getSize();
		}
	}

	@Override
	public void update(){
		if (activeIndex == 0){
			// The screen size is captured once, on the first tick of state 0.
			if (ticks == 1){
				width = app.getBaseDrawWidth();
				height = app.getBaseDrawHeight();
			}
		}

		// Every third tick moves the arrow 1 px down, since selected is false. At index 60 it
		// snaps back to offsetX, so it drifts 20 px over each 60-tick cycle.
		arrowAnimation.index++;
		if (arrowAnimation.enabled){
			if (arrowAnimation.index % 3 == 0){
				arrowAnimation.height += arrowAnimation.selected ? -1 : 1;
			}
			if (arrowAnimation.index == 60){
				arrowAnimation.index = 0;
				arrowAnimation.height = arrowAnimation.offsetX;
			}
		}
	}

	@Override
	public void draw(final PaintCanvas painter){
		// Alpha 180 dims whatever is drawn beneath the screen.
		painter.applyFillColor(new ColorValue(0, 0, 0, 180));
		painter.drawRect(0, 0, width+1, height+1);

		textBlock.drawIfVisible(painter);

		painter.applyFillColor(ColorValue.WHITE);
		painter.applyEffect(fontStyle);

		for (int i = 0; i < lines.length; ++i){
			painter.drawText(lines[i], 80, listY + 28*i);
		}
		// 矢印
		painter.applyFillColor(arrowAnimation.color);
		painter.pushMatrix();
		painter.translate(arrowAnimation.width, arrowAnimation.height);
		if (arrowAnimation.alpha != 0.0){
			painter.canvas.rotate((float)Math.toDegrees(arrowAnimation.alpha), 0f, 0f);
		}
		painter.drawPolygonFromPoints(arrowAnimation.hitRects);
		painter.popMatrix();
	}

	@Override
	public void onEnter(final int arg){
		textBlock = anchor;
		final String msg = AppState.fallbackSource.getString("recommend_other_games");
		lines = msg.split("\n");
		// The lines end 60 px above the text block. For example, 3 lines with a text top of 400
		// give listY 256, so they are drawn at 256, 284 and 312.
		listY = textBlock.getTextTop() - 60 - 28*lines.length;

		// 矢印
		final int left = textBlock.centerX;
		final int top = textBlock.getTextTop() - 50;
		arrowAnimation = new ItemStyle();
		arrowAnimation.width = left;
		arrowAnimation.height = top;
		arrowAnimation.offsetX = top;
		arrowAnimation.selected = false;
		arrowAnimation.enabled = true;
		// A right-pointing arrow with its tip at (20,0). The quarter-turn stored in alpha rotates
		// it at draw time so it points down toward the text block.
		arrowAnimation.hitRects = new int[][]{
			{20, 0, 0, -20, -20, 0, 0},
			{0, -20, -8, -8, 8, 8, 20},
		};
		arrowAnimation.alpha = 1 * Math.PI / 2.0;
		arrowAnimation.color = ColorValue.WHITE;

		textBlock.setFocused(true);
	}
}
