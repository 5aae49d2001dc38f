/*
 * Holds one score's values in public fields that other code fills and reads; toString gives the
 * text that is saved.
 */
package app.ads;

/**
 * One score: a local record, or the score being sent. done marks a send that is over.
 */
public final class ScoreRecord {
	public int score, encType, impressionMax;
	public long time;
	public String command, name, registerScoreUrl, adminUserUrl, rankingUrl, encKey, detail;
	public boolean secretMode, done;

	/**
	 * The saved form of a local record, "score+time+command+secret", secret being "1" or "0".
	 */
	@Override
	public final String toString() {
		// Example: score 120, time 5000, command "ab" with secret on gives "120+5000+ab+1".
		return score + "+" + time + "+" + command + "+" + (secretMode ? "1" : "0");
	}
}
