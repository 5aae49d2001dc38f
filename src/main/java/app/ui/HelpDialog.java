/*
 * Builds and runs the help screen: seven rounded buttons in two columns, a title, the app version
 * and an error-report explanation. buildChildren creates the buttons and gives them one width, and
 * relayout then places them. A press picks one LinkHandler index, which goes to the scene's
 * checkConnection. The error-report button stays enabled only while the error log file exists,
 * which setEnabled(true) and update both check.
 */
package app.ui;

import app.reader.AppState;
import app.reader.ColorValue;
import app.reader.PaintCanvas;
import app.reader.LabelStyle;
import app.reader.MessageListener;
import app.reader.TextItem;
import app.scene.GameScene;
import app.scene.RoundRectButton;
import resources.AppResources;
import util.FontUtil;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.io.File;

/**
 * ヘルプ画面
 */
public final class HelpDialog extends BaseWidget {

	/**
	 * Help screen. Each button opens a link or sends the error log, through a LinkHandler.
	 */
	public final ColorValue titleColor = new ColorValue(230, 230, 230);
	/**
	 * Set true in buildChildren; setEnabled also needs it before it will focus the translation
	 * button.
	 */
	public boolean translationLinkEnabled;

	public RoundRectButton materialListButton;
	public RoundRectButton translationButton;
	public RoundRectButton otherGamesButton, faqButton, privacyButton, supportButton, errorReportButton;
	public String translationAppId;

	/**
	 * Every other method here dereferences the buttons, so none may run before buildChildren has
	 * created them.
	 */
	public HelpDialog(){
		init();
	}

	@Override
	public void buildChildren() {
		translationLinkEnabled = true;

		// Scene and strings come from static AppState fields, read at build time.
		final GameScene scene = AppState.reader;
		final AppResources res = AppState.fallbackSource;

		// One LabelStyle is shared by all seven buttons.
		LabelStyle labelStyle = new LabelStyle(14);
		// The app id gets a series suffix unless the series is 1, e.g. series 2 gives "<id>_2".
		// LinkHandler case 1 uses it for the translation link.
		translationAppId = scene.getAppId();
		final int series = scene.getSeries();
		if (series != 1){
			translationAppId += "_" + series;
		}
		materialListButton = new RoundRectButton(res.getString("material_list"), labelStyle);
		translationButton = new RoundRectButton(res.getString("translation_link_button"), labelStyle);
		otherGamesButton = new RoundRectButton(res.getString("other_games"), labelStyle);
		faqButton = new RoundRectButton(res.getString("faq"), labelStyle);
		privacyButton = new RoundRectButton(res.getString("privacy_policy"), labelStyle);
		supportButton = new RoundRectButton(res.getString("support_me"), labelStyle);
		errorReportButton = new RoundRectButton(res.getString("error_report"), labelStyle);

		// Widths are unified before layout, because relayout() uses materialListButton's width for
		// every button.
		TextItem.unifyWidth(materialListButton, translationButton, otherGamesButton, faqButton, privacyButton, supportButton, errorReportButton);

		addChild(materialListButton);
		addChild(translationButton);
		addChild(otherGamesButton);
		addChild(faqButton);
		addChild(privacyButton);
		addChild(supportButton);
		addChild(errorReportButton);
	}

	@Override
	public void relayout() {
		final int w = AppState.reader.getDrawWidth();
		final int b = materialListButton.getSize();
		// Two columns are centred on w/2 with a 20 px gap. With w 800 and b 200, left is 190 and
		// right is 410.
		final int left = w/2 - b - 10;
		final int right = b + left + 20;
		// setSize is called with an x and a y here. The paired rows sit at y 110, 170 and 230, and
		// the error-report button stands alone in the left column at 370, below the explanation
		// text.
		materialListButton.setSize(left, 110);
		faqButton.setSize(right, 110);
		otherGamesButton.setSize(left, 170);
		translationButton.setSize(right, 170);
		privacyButton.setSize(left, 230);
		supportButton.setSize(right, 230);
		errorReportButton.setSize(left, 370);
	}

	@Override
	public void update(){
		// The log file is checked every 100 ticks while the button is enabled. Once disabled, it only
		// comes back through setEnabled(true).
		if (errorReportButton.enabled && ticks % 100 == 0){
			final File f = new File(AppState.reader.activity.getFilesDir(), "example_dev_error_log.txt");
			errorReportButton.enabled = f.exists();
		}
	}

	@Override
	public boolean onMouseDown(final double x, final double y, final int button){
		final GameScene scene = AppState.reader;
		MessageListener listener = null;
		// Each button maps to the LinkHandler index of the same action. The action runs through
		// checkConnection.
		if (materialListButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 0);
		} else if (translationButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 1);
		} else if (otherGamesButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 2);
		} else if (faqButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 3);
		} else if (privacyButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 4);
		} else if (supportButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 5);
		} else if (errorReportButton.onTouch(x, y, true)){
			listener = new LinkHandler(this, scene, 6);
		}
		// Only the first button hit is handled; a miss returns false to report the press was not
		// used.
		if (listener != null){
			scene.checkConnection(listener);
			return true;
		}
		return false;
	}

	@Override
	public void draw(final PaintCanvas painter){
		final int w = AppState.reader.getDrawWidth();
		final int h = AppState.reader.getDrawHeight();
		final AppResources res = AppState.fallbackSource;

		painter.applyFillColor(ColorValue.BLACK);
		// Filling w+1 by h+1 from the origin covers the whole draw area in black before anything
		// else is drawn.
		painter.drawRect(0, 0, w+1, h+1);

		final Typeface titleFont = Typeface.SERIF;
		// The title font goes onto the shared paint, so it lasts until the text size and typeface
		// are reset below.
		FontUtil.applyFont(painter.paint, 28, titleFont, Typeface.BOLD);
		painter.applyFillColor(titleColor);
		painter.drawCenteredText(res.getString("help"), w/2, 40);

		final Paint paint = painter.paint;
		paint.setTextSize(14);
		paint.setTypeface(Typeface.create(titleFont, Typeface.NORMAL));
		// The version line starts at the material list button's x minus its paddingX, lining it up
		// with the left column.
		painter.drawText(res.getString("version") + " " + AppState.reader.getVersionName(), materialListButton.x - materialListButton.paddingX, 90);

		final String[] lines = res.getString("error_report_exp").split("\n");
		for (int i = 0; i < lines.length; ++i){
			// The explanation lines stack upward to end just above y 370. For example, 3 lines are
			// drawn at 316, 334 and 352.
			painter.drawText(lines[i], errorReportButton.x - errorReportButton.paddingX, 370 - 18*lines.length + 18*i);
		}
	}

	@Override
	public void setEnabled(final boolean b){
		// Any lang other than "ja" lets every button follow b.
		final String lang = AppState.fallbackSource.getString("lang");
		final boolean isJapanese = lang.equals("ja");
		materialListButton.setFocused(b);
		// The translation and support buttons are never focused when the language is "ja".
		translationButton.setFocused(b && translationLinkEnabled && !isJapanese);
		otherGamesButton.setFocused(b);
		faqButton.setFocused(b);
		privacyButton.setFocused(b);
		supportButton.setFocused(b && !isJapanese);
		errorReportButton.setFocused(b);
		// Checking the log only when enabling makes the error-report button correct as soon as the
		// screen shows, without waiting for the 100-tick check in update.
		if (b){
			errorReportButton.enabled = new File(AppState.reader.activity.getFilesDir(),
				"example_dev_error_log.txt").exists();
		}
		// enabled is set only after every button has its state.
		enabled = b;
	}
}
