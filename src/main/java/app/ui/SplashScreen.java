/*
 * Shows a centred text on black for a fixed number of ticks and then disposes itself. The label is
 * created at tick 50, given a black target colour at tick 269, and the screen closes at tick 350.
 * resize recentres the label on the current draw size.
 */
package app.ui;

import app.reader.AnimatedLabel;
import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;

import android.graphics.Typeface;

public final class SplashScreen extends BaseWidget {
	public AnimatedLabel splashText;

	@Override
	public void update(){
		if (ticks == 50){
			width = engine.getBaseDrawWidth();
			height = engine.getBaseDrawHeight();
			splashText = new AnimatedLabel(width/2, height/2, new LabelStyle(Typeface.BOLD, 28), "Example Studio presents", true);
			splashText.setState(0, 0, 0, 255, 255, 8, 8, 8);
		}
		if (ticks == 300-31){
			splashText.setTargetColor(0, 0, 0);
		}

		// splashText stays null until tick 50, so update, resize and draw all check it before use.
		if (splashText != null){ splashText.update(); }
		if (ticks >= 350){
			dispose();
		}
	}

	@Override
	public void resize(int newWidth, int newHeight){
		super.resize(newWidth, newHeight);
		if (splashText != null){
			width = engine.getDrawWidth();
			height = engine.getDrawHeight();
			final int cx = width/2;
			final int cy = height/2;
			splashText.x = cx;
			splashText.y = cy;
			splashText.preciseX = cx;
			splashText.preciseY = cy;
			splashText.customDraw = true;
		}
	}

	@Override
	public void draw(final PaintCanvas painter){
		painter.applyFillColor(ColorValue.BLACK);
		painter.drawRect(0, 0, width+1, height+1);

		if (splashText != null){
			splashText.draw(painter);
		}
	}
}
