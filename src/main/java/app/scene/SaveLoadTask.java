/*
 * Background thread that sends one save or load command to the server and reports the outcome to
 * the dialog. All UI work goes through the dialog's handler. The views are disabled at the start,
 * then a success update or a status message is posted. The views are re-enabled at the end
 * whatever the reply was.
 */
package app.scene;

import java.net.URLEncoder;

import app.ads.ViewUpdater;
import app.reader.AppState;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import core.PostTask;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialogActivity;

// セーブ・ロード（別スレッドで実行）
public final class SaveLoadTask extends Thread {
	public final SaveLoadDialogActivity activity;
	public final String userId;
	public final String password;

	public SaveLoadTask(SaveLoadDialogActivity activity, String userId, String password) {
		this.activity = activity;
		this.userId = userId;
		this.password = password;
	}

	@Override
	public void run() {
		activity.handler.post(new EnableViewsTask(activity, false, 0));
		activity.getApplicationContext().getResources();
		// An empty password is sent as an empty field rather than being encoded.
		String passwd = password.equals("") ? "" : AppUtil.encodeCodes(password, 0x11, 0x921b);
		String saveData = "";
		try {
			// If the settings cannot be URL-encoded, the error is logged and the request goes out
			// with empty data.
			saveData = URLEncoder.encode(AppState.reader.getAllSettingDataString(), "UTF-8");
		} catch (Exception e) {
			AppState.reader.logError(e);
		}
		// The request is a single line of tab-separated key=value fields: com, uid, pwd, game_id,
		// data and vd, plus platform when the dialog is platform limited.
		StringBuilder sb = new StringBuilder();
		sb.append("com=");
		sb.append(activity.isSave ? "save" : "load");
		sb.append("\tuid=");
		sb.append(userId);
		sb.append("\tpwd=");
		sb.append(passwd);
		sb.append("\tgame_id=");
		sb.append(activity.gameId);
		sb.append("\tdata=");
		sb.append(saveData);
		sb.append("\tvd=null");
		if (activity.isPlatformLimited) {
			sb.append("\tplatform=A");
		}
		String line = sb.toString();

		line = activity.server.sendText(line.toString());

		// A missing reply is treated as status -3.
		if (line == null) {
			line = "-3";
		}
		activity.processing = false;
		int code = -3;
		boolean finished = false;
		// A save succeeds on the reply -99. A load succeeds on any reply containing an opening
		// brace, which is stored as loadedData. Anything else is read as a status number, and a
		// non-numeric reply keeps -3.
		if (line.equals("")) {
			// an empty response keeps code -3
		} else if (activity.isSave && line.equals("-99")) {
			activity.onSuccess();
			activity.handler.post(new ViewUpdater(activity, 4));
			finished = true;
		} else if (!activity.isSave && line.indexOf("{") != -1) {
			activity.onSuccess();
			AppState.DEFAULT_STYLE.putValue("loadedData", line);
			finished = true;
		} else {
			try {
				code = Integer.parseInt(line);
			} catch (NumberFormatException e) {
				// a reply that is not a status number keeps code -3
			}
		}
		if (!finished) {
			String statusMsg = BackgroundTintHelper.getStatusHint(code);
			activity.statusMessage = BackgroundTintHelper.getStatusMessage(code);
			activity.handler.post(new PostTask(activity, statusMsg, 6));
		}
		activity.handler.post(new EnableViewsTask(activity, true, 0));
	}
}
