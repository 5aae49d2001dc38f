/*
 * Builds its form in code from the intent's extras: a message line, user id and password fields,
 * and OK, register and cancel buttons. OK starts a SaveLoadTask on its own thread with the typed
 * values. While processing is set, further OK and cancel taps do nothing. The task reports back
 * through onSuccess, which posts to the Handler made in onCreate so the views change on the UI
 * thread.
 */
package jp.ne.valrevex.util.andr_applet.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

import app.ads.ViewUpdater;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import app.scene.SaveLoadTask;
import jp.ne.valrevex.android.game.trampoline.R;

/**
 * Saves the settings on the game's server under a user id and password, or loads them back.
 */
public class SaveLoadDialogActivity extends Activity implements View.OnClickListener {
	/**
	 * Opened in a browser by the register button.
	 */
	public String adminUserUrl;
	public String gameId;
	/**
	 * Shown above the hint when a save or load fails (PostTask kind 6).
	 */
	public String statusMessage;
	public boolean isSave;
	public boolean isPlatformLimited;
	/**
	 * True from the OK tap on; while it is true, OK and cancel are ignored.
	 */
	public boolean processing;
	/**
	 * Created in onCreate on the main thread, so work posted to it from the task's thread runs
	 * there.
	 */
	public Handler handler;
	/**
	 * Points at the save/load script on the server that AppState.reader gives.
	 */
	public BackgroundTintHelper server;
	public TextView messageView;
	public EditText uidEdit;
	public EditText passwordEdit;
	public Button okButton;
	public Button registerButton;
	public Button cancelButton;
	/**
	 * The two fields and the OK and cancel buttons, in the order they were added; the register
	 * button is not included.
	 */
	public ArrayList views;

	// Called on the worker thread when the server has saved or sent the data.
	public void onSuccess() {
		// ViewUpdater kind 3 reaches the views through handler, since this method runs on the
		// worker thread.
		this.handler.post(new ViewUpdater(this, 3));
	}

	@Override
	public void onClick(final View view) {
		// Register is checked before processing, so it still works while a task runs.
		if (view == this.registerButton) {
			AppUtil.openInBrowser(this, this.adminUserUrl);
			return;
		}
		if (this.processing) {
			return;
		}
		// Cancel closes the form only when no task is running.
		if (view == this.cancelButton) {
			this.finish();
			return;
		}
		// Set before the thread starts, so a second OK tap cannot start another task.
		this.processing = true;
		new SaveLoadTask(this, this.uidEdit.getText().toString(), this.passwordEdit.getText().toString()).start();
	}

	@Override
	public final void onCreate(final Bundle bundle) {
		super.onCreate(bundle);
		this.handler = new Handler();
		this.views = new ArrayList();
		final Intent intent = this.getIntent();
		// With any other action the extras are not read: the strings stay null and both flags stay
		// false, so the form opens in load mode.
		if ("jp.ne.valrevex.SaveLoadDialog".equals(intent.getAction())) {
			this.adminUserUrl = intent.getStringExtra("adminUserUrl");
			this.gameId = intent.getStringExtra("gameId");
			this.isSave = intent.getBooleanExtra("isSave", false);
			this.isPlatformLimited = intent.getBooleanExtra("isPlatformLimited", false);
		}
		this.server = new BackgroundTintHelper();
		this.server.setUrl(AppState.reader.getServer() + "/soft/game/common/save_load.cgi");
		(this.messageView = new TextView(this)).setText(AppState.fallbackSource.getString(this.isSave ? "save" : "load"));
		// The first line shows the fallback source's "save" or "load" string, picked by isSave.
		this.messageView.setGravity(Gravity.CENTER_HORIZONTAL);
		final TableLayout tableLayout = new TableLayout(this);
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		final TextView textView = new TextView(this);
		// Both fields get a fixed width of 500 pixels.
		textView.setText(R.string.save_load_label_uid);
		(this.uidEdit = new EditText(this)).setWidth(500);
		final TableRow tableRow = new TableRow(this);
		tableRow.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow.addView(textView);
		tableRow.addView(this.uidEdit);
		tableLayout.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		final TextView textView2 = new TextView(this);
		textView2.setText(R.string.score_label_password);
		(this.passwordEdit = new EditText(this)).setWidth(500);
		// The password variation hides the typed characters.
		this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final TableRow tableRow2 = new TableRow(this);
		tableRow2.setGravity(Gravity.CENTER_HORIZONTAL);
		tableRow2.addView(textView2);
		tableRow2.addView(this.passwordEdit);
		tableLayout.addView(tableRow2, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
		final LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		(this.okButton = new Button(this)).setText(AppState.fallbackSource.getString("ok"));
		this.okButton.setOnClickListener(this);
		linearLayout.addView(this.okButton);
		(this.registerButton = new Button(this)).setText(R.string.score_button_admin);
		this.registerButton.setOnClickListener(this);
		linearLayout.addView(this.registerButton);
		(this.cancelButton = new Button(this)).setText(AppState.fallbackSource.getString("cancel"));
		this.cancelButton.setOnClickListener(this);
		linearLayout.addView(this.cancelButton);
		final LinearLayout linearLayout2 = new LinearLayout(this);
		// The outer layout fills the window and centres its three rows vertically.
		linearLayout2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayout2.setGravity(Gravity.CENTER);
		linearLayout2.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.addView(this.messageView);
		linearLayout2.addView(tableLayout);
		linearLayout2.addView(linearLayout);
		this.setContentView(linearLayout2);
		this.views.add(this.uidEdit);
		this.views.add(this.passwordEdit);
		this.views.add(this.okButton);
		this.views.add(this.cancelButton);
	}
}
