/*
 * Runs one score submission off the UI thread. It disables the form through handler, encodes the
 * password according to encType, sends a tab-separated record through the activity's requester and
 * turns the numeric reply into a message. It hands results back by posting ViewUpdater and then
 * re-enabling the views; a positive rank also records the submission for the one-minute duplicate
 * check.
 */
package app.scene;

import android.content.res.Resources;

import app.ads.ViewUpdater;
import app.reader.AppUtil;
import app.reader.BackgroundTintHelper;
import jp.ne.valrevex.android.game.trampoline.MyScoreFrameActivity;
import jp.ne.valrevex.android.game.trampoline.R;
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
		// The checkbox is read here so that the flag sent and the saved showCommand setting match.
		MyScoreFrameActivity.showCommand = myScoreFrameActivity.commandCheckBox.isChecked();
		final StringBuilder sb = new StringBuilder();
		final int encType = myScoreFrameActivity.encType;
		String encode = password;
		// Type 1 substitutes letters through encKey, type 2 uses the two dot-separated numbers in
		// encKey, and any other type sends the password unchanged.
		if (encType == 1) {
			final String key = myScoreFrameActivity.encKey;
			if (password != null && key != null) {
				if (password.length() == 0) {
					encode = "";
				} else {
					// Substitute each password letter through the key, shifted by a letter of the chosen table
					final String table = AppUtil.charTables[key.charAt(0) % 12];
					final int tableLength = table.length();
					final int length = key.length();
					final int length2 = password.length();
					final StringBuilder sb2 = new StringBuilder();
					int sum = 0;
					// For each letter, its last position in the key and the last position of the
					// table letter (0 if absent) are added modulo the key length, e.g. positions 3
					// and 2 with a 4-letter key yield key[1]; codes at odd positions are
					// subtracted from the running sum.
					for (int i = 0; i < length2; i++) {
						final char letter = password.charAt(i);
						final char shift = table.charAt(i % tableLength);
						int letterIndex = 0;
						int shiftIndex = 0;
						for (int j = 0; j < length; j++) {
							if (key.charAt(j) == shift) {
								shiftIndex = j;
							}
							if (key.charAt(j) == letter) {
								letterIndex = j;
							}
						}
						int code = key.charAt((letterIndex + shiftIndex) % length);
						sb2.append((char) code);
						if (i % 2 != 0) {
							code = -code;
						}
						sum += code;
					}
					// Two letters go in front: the key letter at |sum| mod key length, then the
					// first password letter, e.g. codes 98 and 99 give sum -1, checksum 1 and
					// key[1] first.
					final int checksum = sum < 0 ? sum * -1 : sum;
					sb2.insert(0, password.charAt(0));
					sb2.insert(0, key.charAt(checksum % length));
					encode = sb2.toString();
				}
			} else {
				// A null password or key leaves encode null.
				encode = null;
			}
		} else if (encType == 2 && !password.equals("")) {
			final String[] split = myScoreFrameActivity.encKey.split("\\.");
			encode = AppUtil.encodeCodes(password,
					Integer.parseInt(split[0]), Integer.parseInt(split[1]));
		}
		// The record is argc= followed by name, encoded password, score, detail and the 0/1
		// command flag, separated by tabs.
		String format = sb.append(FontUtil.builderOf("argc=", playerName, "\t", encode, "\t")
				.append(myScoreFrameActivity.score).append("\t")
				.append(myScoreFrameActivity.detail).toString())
				.append("\t").append(MyScoreFrameActivity.showCommand ? 1 : 0).toString();
		if (activity.impressionEnabled) {
			final String impression = activity.impressionEdit.getText().toString();
			if (impression.length() != 0) {
				// Here the record ends with the flag digit, so a tab is added before the
				// impression.
				if (!"\t".equals("" + format.charAt(format.length() - 1))) {
					format = format.concat("\t");
				}
				format = ResourceManager.concat(format, impression);
			}
		}
		final String response = activity.requester.sendText(format);
		int result;
		// -10 means no response and -3 a reply that is not a number; zero and negative results map
		// to status messages.
		if (response == null) {
			result = -10;
		} else {
			result = -3;
			try {
				result = Integer.parseInt(response);
			} catch (Exception e) {
			}
		}
		String message;
		if (result <= 0) {
			message = BackgroundTintHelper.getStatusMessage(result);
		} else {
			// 1 uses the first-place text, 2 to 10 the top-ten template and 11 and above the rank
			// template, e.g. 7 gives the top-ten text with $rank replaced by 7.
			if (1 == result) {
				message = resources.getString(R.string.score_result_first);
			} else {
				String template;
				if (11 > result) {
					template = resources.getString(R.string.score_result_top10);
					activity.message = template;
				} else {
					template = resources.getString(R.string.score_result_rank);
					activity.message = template;
				}
				message = template.replace("$rank", "" + result);
			}
		}
		activity.message = message;
		// For messages containing 'are', ordinal suffixes are added: with ' 2 ' every '2' becomes
		// '2nd', with ' 3 ' every '3' becomes '3rd', otherwise ' place' becomes 'th place'.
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
		// Only an accepted rank updates rank and the duplicate-check record.
		if (1 <= result) {
			activity.rank = result;
			ScoreFrameBase.lastSubmitted = activity.score + activity.detail;
			ScoreFrameBase.lastSubmitTime = System
					.currentTimeMillis();
		}
		activity.handler.post(new ViewUpdater(activity, 5));
		// submitting is cleared before the views are re-enabled.
		activity.submitting = false;
		activity.handler.post(new EnableViewsTask(activity, true,
				1));
	}
}
