/*
 * Builds and runs a score-submission screen: onCreate reads the score, server addresses and
 * options from the launching intent, then lays out name, password and optional impression fields
 * above a row of buttons, and onClick routes each button. A submit validates the input, stores
 * name and password in static fields shared with ScoreSubmitThread, sets submitting and starts
 * that thread, which reports back through handler. The static fields outlive the activity, so the
 * last name and password refill the form the next time it opens.
 */
package app.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import core.PostTask;
import jp.ne.valrevex.android.game.trampoline.MyScoreFrameActivity;
import jp.ne.valrevex.android.game.trampoline.R;

/**
 * Subclasses must be MyScoreFrameActivity, because both onCreate and ScoreSubmitThread cast this
 * to that type.
 */
public abstract class ScoreFrameBase extends Activity implements View.OnClickListener {
	public static String playerName;
	public static String password;
	/**
	 * Score followed by detail of the last accepted submission, paired with lastSubmitTime to
	 * refuse the same result within a minute.
	 */
	public static String lastSubmitted;
	public static long lastSubmitTime;
	public String activityClassName;
	public String registerScoreUrl;
	public String adminUserUrl;
	public String rankingUrl;
	public String encKey;
	public String detail;
	public String message;
	public int score;
	public int rank;
	public int encType;
	public Handler handler;
	/**
	 * True from the start of a submission until the worker thread finishes; while it is set,
	 * onClick ignores submit and return clicks.
	 */
	public boolean submitting;
	public boolean impressionEnabled;
	public int impressionMax;
	public BackgroundTintHelper requester;
	public TextView messageView;
	public EditText nameEdit;
	public EditText passwordEdit;
	public EditText impressionEdit;
	public Button submitButton;
	public Button rulesButton;
	public Button adminButton;
	public Button cancelButton;
	public Button rankingButton;
	public Button returnButton;
	/**
	 * Raw list holding the impression field when enabled, then the name and password fields, then
	 * the submit and return buttons, in that order.
	 */
	public ArrayList editors;

	@Override
	public void onClick(final View view) {
		final Resources resources = this.getApplicationContext().getResources();
		// Admin, cancel, ranking and rules are handled before the submitting check, so they still
		// work while a submission is running.
		if (view == this.adminButton || view == this.cancelButton) {
			AppUtil.openInBrowser(this, this.adminUserUrl);
			return;
		}
		if (view == this.rankingButton) {
			// Adds rank as a query parameter, using '&' when the URL already has a '?' and '?'
			// otherwise; rank stays 0 until a submission succeeds, e.g. a URL with '?' and rank 5
			// ends in '&rank=5'.
			final String s = new String(this.rankingUrl);
			AppUtil.openInBrowser(this,
					s.concat(s.indexOf("?") != -1 ? "&" : "?") + "rank=" + this.rank);
			return;
		}
		if (view == this.rulesButton) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			final TextView textView = new TextView(view.getContext());
			// The rules text is HTML with placeholders for the 16-letter name limit and for the
			// list of rejected characters.
			final String rulesTemplate = resources.getString(R.string.score_rules_text).replace(
					"$max_name_length", "16");
			final StringBuilder sb = new StringBuilder();
			// Lists the first ten entries of punctuationChars, spelling a tab as '(tab)' so that
			// it shows in the dialog.
			for (int n = 0; n < 10; n++) {
				final char c = AppUtil.punctuationChars[n];
				if (c == '\t') {
					sb.append("(tab)");
				} else {
					sb.append(c);
				}
			}
			// '<' is escaped because the text goes through Html.fromHtml and would otherwise start
			// a tag.
			final String rulesText = rulesTemplate.replace("$invalid_letters",
					sb.toString().replace("<", "&lt;"));
			textView.setText(Html.fromHtml(rulesText));
			final ScrollView scrollView = new ScrollView(this);
			scrollView.addView(textView);
			builder.setTitle(resources.getString(R.string.score_rules_title));
			builder.setView(scrollView);
			builder.setPositiveButton("OK", null);
			builder.create().show();
			return;
		}
		if (this.submitting) {
			return;
		}
		if (view == this.returnButton) {
			// Closes this screen and starts the activity whose class name arrived in the
			// activityClass extra.
			this.finish();
			Class clazz = null;
			try {
				clazz = Class.forName(this.activityClassName);
			} catch (Exception ex) {
			}
			this.startActivity(new Intent(this.getApplicationContext(), clazz));
			return;
		}
		// The duplicate key is the score joined to detail as text, e.g. score 1200 and detail
		// "v2,A,x" give "1200v2,A,x".
		final long currentTimeMillis = System.currentTimeMillis();
		// The same score may not be submitted again within a minute
		if (null != ScoreFrameBase.lastSubmitted
				&& ScoreFrameBase.lastSubmitted.equals(this.score + this.detail)
				&& currentTimeMillis - ScoreFrameBase.lastSubmitTime < 60000L) {
			this.messageView.setText(BackgroundTintHelper
					.getStatusMessage(0));
			return;
		}
		String name = this.nameEdit.getText().toString();
		String password = this.passwordEdit.getText().toString();
		String impression;
		// Without an impression field the text is empty, so every later check on it passes.
		if (this.impressionEnabled) {
			impression = this.impressionEdit.getText().toString();
		} else {
			impression = "";
		}
		if (name == null || name.length() == 0) {
			this.messageView.setText(resources
					.getString(R.string.score_err_name_empty));
		} else {
			// Invalid characters are reported only after the name is known to be non-empty; the
			// order of checks decides which error the user sees.
			if (!AppUtil.containsPunctuation(name)
					&& !AppUtil.containsPunctuation(password)
					&& !AppUtil.containsPunctuation(impression)) {
				if (name.indexOf("ttp://") == -1
						&& name.indexOf("ttps://") == -1
						&& impression.indexOf("ttp://") == -1
						&& impression.indexOf("ttps://") == -1) {
					final int length = name.length();
					final StringBuffer truncated = new StringBuffer();
					boolean allSpaces = true;
					// Copies at most 16 characters, so an 18-letter name keeps its first 16; the
					// name counts as blank when every copied character is a space, e.g. 16 spaces
					// followed by 'x' is rejected as blank.
					for (int i = 0; i < length && i < 16; i++) {
						final char c = name.charAt(i);
						truncated.append(c);
						if (c != ' ') {
							allSpaces = false;
						}
					}
					if (allSpaces) {
						this.messageView.setText(resources
								.getString(R.string.score_err_name_blank));
						return;
					}
					name = truncated.toString();
					if (16 < name.length()) {
						this.messageView.setText(resources
								.getString(R.string.score_err_name_too_long));
						return;
					}
					// The password is length-checked but never shortened.
					if (16 < password.length()) {
						this.messageView.setText(resources
								.getString(R.string.score_err_password_too_long));
						return;
					}
					// The worker thread reads name and password from these static fields, and
					// onCreate uses them to prefill the form next time.
					ScoreFrameBase.playerName = name;
					ScoreFrameBase.password = password;
					// Resetting rank keeps the ranking link from carrying the previous result
					// while this submission is pending.
					this.rank = 0;
					this.handler.post(new PostTask(this, resources, 8));
					// Set on the UI thread before the worker starts, so a second tap reaching
					// onClick is turned away at the submitting check.
					this.submitting = true;
					final ScoreSubmitThread scoreSubmitThread = new ScoreSubmitThread(
							this);
					scoreSubmitThread.start();
				} else {
					this.messageView.setText(resources
							.getString(R.string.score_err_url));
				}
				return;
			}
			this.messageView.setText(resources
					.getString(R.string.score_err_invalid_letters));
		}
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		// Volume keys adjust the music stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.handler = new Handler();
		this.encType = 1;
		this.impressionMax = 50;
		this.editors = new ArrayList();
		final Intent intent = this.getIntent();
		if (intent.getAction().equals("jp.ne.valrevex.ScoreFrame")) {
			this.activityClassName = intent.getStringExtra("activityClass");
			this.registerScoreUrl = intent.getStringExtra("registerScoreUrl");
			this.adminUserUrl = intent.getStringExtra("adminUserUrl");
			this.rankingUrl = intent.getStringExtra("rankingUrl");
			this.encKey = intent.getStringExtra("encKey");
			this.score = intent.getIntExtra("score", 0);
			this.detail = intent.getStringExtra("detail");
			this.encType = intent.getIntExtra("encType", 1);
			this.impressionEnabled = intent.getBooleanExtra("isImpressionEnabled", false);
			this.impressionMax = intent.getIntExtra("impressionMax", this.impressionMax);
			// After this step detail is never null: it is empty when absent and prefixed
			// otherwise, e.g. 'abc' becomes 'v2,A,abc'.
			if (this.detail == null) {
				this.detail = "";
			} else {
				this.detail = "v2,A," + this.detail;
			}
		}
		this.requester = new BackgroundTintHelper();
		this.requester.setUrl(this.registerScoreUrl);
		// The requester's supportTint is given the charset name UTF-8.
		this.requester.supportTint = "UTF-8";
		(this.messageView = new TextView(this)).setText(R.string.score_message_initial);
		this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		// In these layout params -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
		this.messageView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		final TableLayout tableLayout = new TableLayout(this);
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		final TextView textView = new TextView(this);
		textView.setText(R.string.score_label_name);
		(this.nameEdit = new EditText(this)).setText(ScoreFrameBase.playerName);
		this.nameEdit.setWidth(500);
		final TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.addView(textView);
		tableRow.addView(this.nameEdit);
		tableLayout.addView(tableRow, new TableLayout.LayoutParams(-1, -2));
		final TextView textView2 = new TextView(this);
		textView2.setText(R.string.score_label_password);
		(this.passwordEdit = new EditText(this)).setText(ScoreFrameBase.password);
		this.passwordEdit.setWidth(500);
		// This input type masks the typed password characters.
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final TableRow tableRow2 = new TableRow(this);
		tableRow2.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow2.addView(textView2);
		tableRow2.addView(this.passwordEdit);
		tableLayout.addView(tableRow2, new TableLayout.LayoutParams(-1, -2));
		if (this.impressionEnabled) {
			final TextView textView3 = new TextView(this);
			textView3.setText(R.string.score_label_impression);
			final String string = this.getApplicationContext().getResources()
					.getString(R.string.score_hint_impression).replace("$max", "" + this.impressionMax);
			(this.impressionEdit = new EditText(this)).setHint(string);
			this.impressionEdit.setWidth(500);
			this.impressionEdit.setHeight(120);
			this.editors.add(this.impressionEdit);
			final TableRow tableRow3 = new TableRow(this);
			tableRow3.setGravity(Gravity.CENTER_HORIZONTAL);
			tableRow3.addView(textView3);
			tableRow3.addView(this.impressionEdit);
			tableLayout.addView(tableRow3, new TableLayout.LayoutParams(-1, -2));
		}
		new TableLayout.LayoutParams(-1, -2);
		// This cast requires the MyScoreFrameActivity subclass; the worker thread later reads this
		// checkbox into showCommand.
		final MyScoreFrameActivity myScoreFrameActivity = (MyScoreFrameActivity) this;
		(myScoreFrameActivity.commandCheckBox = new CheckBox(myScoreFrameActivity))
				.setText(AppState.dataSource.getString("show_command"));
		myScoreFrameActivity.commandCheckBox.setChecked(MyScoreFrameActivity.showCommand);
		tableLayout.addView(myScoreFrameActivity.commandCheckBox);
		final LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		(this.submitButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.submitButton.setText(R.string.score_button_submit);
		this.submitButton.setOnClickListener(this);
		linearLayout.addView(this.submitButton);
		(this.rulesButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.rulesButton.setText(R.string.score_button_rules);
		this.rulesButton.setOnClickListener(this);
		linearLayout.addView(this.rulesButton);
		(this.adminButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.adminButton.setText(R.string.score_button_admin);
		this.adminButton.setOnClickListener(this);
		linearLayout.addView(this.adminButton);
		(this.cancelButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.cancelButton.setText(R.string.score_button_cancel);
		this.cancelButton.setOnClickListener(this);
		linearLayout.addView(this.cancelButton);
		// The ranking button exists only when a ranking URL was supplied; otherwise rankingButton
		// stays null and matches no clicked view.
		if (this.rankingUrl != null) {
			(this.rankingButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
			this.rankingButton.setText(R.string.score_button_ranking);
			this.rankingButton.setOnClickListener(this);
			linearLayout.addView(this.rankingButton);
		}
		(this.returnButton = new Button(this)).setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
		this.returnButton.setText(R.string.score_button_return);
		this.returnButton.setOnClickListener(this);
		linearLayout.addView(this.returnButton);
		final LinearLayout linearLayout2 = new LinearLayout(this);
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		linearLayout2.setGravity(Gravity.CENTER);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.addView(this.messageView);
		linearLayout2.addView(tableLayout);
		linearLayout2.addView(linearLayout);
		this.setContentView(linearLayout2);
		this.editors.add(this.nameEdit);
		this.editors.add(this.passwordEdit);
		this.editors.add(this.submitButton);
		this.editors.add(this.returnButton);
	}
}
