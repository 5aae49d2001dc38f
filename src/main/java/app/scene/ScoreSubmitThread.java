package app.scene;

import android.content.res.Resources;

import app.ads.ViewUpdater;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import jp.ne.valrevex.android.game.trampoline.MyScoreFrameActivity;
import text.ResourceManager;
import util.FontUtil;

public final class ScoreSubmitThread extends Thread {
	public final ScoreFrameBase activity;

	public ScoreSubmitThread(ScoreFrameBase activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		final ScoreFrameBase activity = this.activity;
		activity.handler.post(new EnableViewsTask(activity, false, 1));
		final String playerName = ScoreFrameBase.playerName;
		final String password = ScoreFrameBase.password;
		final Resources resources = activity.getApplicationContext()
				.getResources();
		final MyScoreFrameActivity myScoreFrameActivity = (MyScoreFrameActivity) activity;
		MyScoreFrameActivity.showCommand = myScoreFrameActivity.commandCheckBox.isChecked();
		final StringBuilder sb = new StringBuilder();
		final int encType = myScoreFrameActivity.encType;
		String encode = password;
		if (encType == 1) {
			final String f = myScoreFrameActivity.encKey;
			if (password != null && f != null) {
				if (password.length() == 0) {
					encode = "";
				} else {
					// Substitute each password letter through the key, shifted by a letter of the chosen table
					final String s = AppUtil.charTables[f.charAt(0) % 12];
					final int n = s.length();
					final int length = f.length();
					final int length2 = password.length();
					final StringBuilder sb2 = new StringBuilder();
					int n4 = 0;
					for (int i = 0; i < length2; i++) {
						final char char1 = password.charAt(i);
						final char char2 = s.charAt(i % n);
						int n6 = 0;
						int n9 = 0;
						for (int j = 0; j < length; j++) {
							if (f.charAt(j) == char2) {
								n9 = j;
							}
							if (f.charAt(j) == char1) {
								n6 = j;
							}
						}
						int code = f.charAt((n6 + n9) % length);
						sb2.append((char) code);
						if (i % 2 != 0) {
							code = -code;
						}
						n4 += code;
					}
					final int checksum = n4 < 0 ? n4 * -1 : n4;
					sb2.insert(0, password.charAt(0));
					sb2.insert(0, f.charAt(checksum % length));
					encode = sb2.toString();
				}
			} else {
				encode = null;
			}
		} else if (encType == 2 && !password.equals("")) {
			final String[] split = myScoreFrameActivity.encKey.split("\\.");
			encode = AppUtil.encodeCodes(password,
					Integer.parseInt(split[0]), Integer.parseInt(split[1]));
		}
		String format = sb.append(FontUtil.builderOf("argc=", playerName, "\t", encode, "\t")
				.append(myScoreFrameActivity.score).append("\t")
				.append(myScoreFrameActivity.detail).toString())
				.append("\t").append(MyScoreFrameActivity.showCommand ? 1 : 0).toString();
		if (activity.impressionEnabled) {
			final String s4 = activity.impressionEdit.getText().toString();
			if (s4.length() != 0) {
				if (!"\t".equals("" + format.charAt(format.length() - 1))) {
					format = format.concat("\t");
				}
				format = ResourceManager.concat(format, s4);
			}
		}
		final String s5 = activity.requester.sendText(format.toString());
		int n11;
		if (s5 == null) {
			n11 = -10;
		} else {
			n11 = -3;
			try {
				n11 = Integer.parseInt(s5);
			} catch (Exception e) {
			}
		}
		String string4;
		if (n11 <= 0) {
			string4 = BackgroundTintHelper.getStatusMessage(n11);
		} else {
			if (1 == n11) {
				string4 = resources.getString(2131755474);
			} else {
				String s6;
				if (11 > n11) {
					s6 = resources.getString(2131755473);
					activity.message = s6;
				} else {
					s6 = resources.getString(2131755472);
					activity.message = s6;
				}
				string4 = s6.replace("$rank", "" + n11);
			}
		}
		activity.message = string4;
		if (activity.message.indexOf("are") != -1) {
			if (activity.message.indexOf(" 2 ") != -1) {
				activity.message = activity.message.replace("2", "2nd");
			} else if (activity.message
					.indexOf(" 3 ") != -1) {
				activity.message = activity.message.replace("3", "3rd");
			} else {
				activity.message = activity.message.replace(" place",
						"th place");
			}
		}
		if (1 <= n11) {
			activity.rank = n11;
			ScoreFrameBase.lastSubmitted = activity.score + activity.detail;
			ScoreFrameBase.lastSubmitTime = System
					.currentTimeMillis();
		}
		activity.handler.post(new ViewUpdater(activity, 5));
		activity.submitting = false;
		activity.handler.post(new EnableViewsTask(activity, true,
				1));
	}
}
