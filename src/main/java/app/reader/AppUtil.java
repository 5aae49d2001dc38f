/*
 * Static helpers: per-character modular power encoding, pixel-width line wrapping, a punctuation
 * check, a device feature query and opening URLs in a browser. wrapText measures with
 * AppState.painter and asks AppState.reader whether the language is CJK, openInBrowser takes its
 * error text from AppState.fallbackSource, and openLink relies on currentActivity, so these must
 * be assigned first. wrapText returns a SyncList whose items are String lines in display order.
 */
package app.reader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import dialogs.MessageDialog;

public abstract class AppUtil {
	public static Activity currentActivity;
	
	public static final String[] charTables = {
		"GPCq35oTLBOXyvi29RdwkbplsmKnxZuN6aD8U0YHtShJVM4e7f1",
		"xWYi5Ez1doBUhsZSM207raVujmRXwKyD6tlGeQTNcJIvkCOpgF3",
		"czx6ro1FCfZy8n3BUXGbgNsP9SweqYtKAHmkuadWI2EJiQ5pDvl",
		"NwPjatQH8rS1VTn9XlFhUukAMB4emEbdW73xsKpqYfZIyzJR5cD",
		"iblWOLd4Rx3yNgaQHhDBoYcvwPIMe5XK29fsqJGzmZj07Au1SU6",
		"1TnLhExPlsMcBpdXU9v8uYy2NGIjrCfo7eVJDqkz4WZgOQbA0wt",
		"fnLOFlYDisWzaHm4ycGIXKjxVCdM07Uo5Qp8gkbrtAE16STRh3e",
		"PxtEAsoLX3r0udFIY1hT6eHgBCOnZJwSl2ikpRaW8j5UGc9MbvK",
		"O9rtsXDo6VmcuCJI8inx4FG3lT5KBWkpjSqPgQLdY72zywfN0aU",
		"arfPWHNGD0SVJO7wuEoAv4dTijMnQRB6zqCs5x2LlpKcmFYIyg1",
		"9NCLQES3rUMHdjTFymeknh5Glgox16IRYzvcZWD47sOb8iVXKJa",
		"DKPTgrIwEQmpAi9Ze5tdVl3LBY6Mvhqxu7UNR28fcs1z4GabJyW"
	};
	
	/**
	 * Writes each char's code raised to padLen modulo mod, as decimal numbers joined by commas; an
	 * empty string gives an empty result. Reducing after every multiply keeps the product within a
	 * long, since acc stays below mod and a char code below 65536. With padLen below 2 the value
	 * is just code mod mod, and a mod of 0 throws ArithmeticException. Example: "A" (65), padLen
	 * 3, mod 100 gives 4225 mod 100 = 25, then 1625 mod 100 = 25, so "25".
	 */
	public static String encodeCodes(String codes, int padLen, int mod) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < codes.length(); i++) {
			long code = codes.charAt(i);
			long acc = code;
			for (int j = 1; j < padLen; j++) {
				acc = acc * code%mod;
			}
			
			if (result.length() != 0) {
				result.append(",");
			}
			
			result.append(acc%mod);
		}
		
		return result.toString();
	}

	/**
	 * Splits text into lines of at most width pixels, measured with style applied to the shared
	 * paint. Texts of two chars or fewer come back as one unmeasured entry, and text that fits
	 * whole is split only at line breaks (String.split drops trailing empty parts). Otherwise
	 * Western text breaks at the last space before the overflow and CJK text between any chars,
	 * and both loops finish by adding the remainder as the final line.
	 */
	public static SyncList wrapText(String text, int width, LabelStyle style) {
		SyncList splitText = new SyncList();
		if (text.length() <= 2) {
			splitText.add(text);
			return splitText;
		}

		PaintCanvas painter = AppState.painter;
		style.style.apply(painter.paint);
		if (painter.measureTextWidth(text) <= width) {
			String[] parts = text.split("\n");

			for (int i = 0; i < parts.length; ++i) {
				splitText.add(parts[i]);
			}

			return splitText;
		} else {
			if (!AppState.reader.isCjkLanguage()) {
				do {
					// A leading break yields an empty line, so blank lines in the text survive.
					if (text.length() != 0 && text.charAt(0) == '\n') {
						splitText.add("");
						text = text.substring(1);
					} else {
						int lineWidth = 0;
						int wrapLen = -1;
						boolean breakNeeded = false;
						boolean overflow = false;

						// Widths are summed char by char from the second char on, and wrapLen
						// tracks the last space seen. Example, 10 px chars and width 50 on "aa bb
						// cc": spaces sit at 2 and 5, the char at 6 brings the sum to 60, so "aa
						// bb" is emitted and "cc" remains.
						for (int pos = 1; pos < text.length(); ++pos) {
							char current = text.charAt(pos);
							lineWidth += painter.measureTextWidth(current + "");
							// The flag is set when nothing follows the break or the rest is still
							// too wide, and a set flag keeps the outer loop running.
							if (current == '\n') {
								int nextPos = pos + 1;
								if (text.length() <= nextPos) {
									splitText.add(text.substring(0, pos));
									text = "";
									breakNeeded = true;
								} else {
									splitText.add(text.substring(0, pos));
									text = text.substring(nextPos);
									breakNeeded = painter.measureTextWidth(text) > width;
								}
								break;
							}

							// Space is tested before width, so a word with no earlier space is
							// never split here; it stays whole even if wider than width.
							if (current == ' ') {
								wrapLen = pos;
							} else if (width < lineWidth && wrapLen != -1) {
								int nextPos = wrapLen + 1;
								if (text.length() <= nextPos) {
									splitText.add(text.substring(0, wrapLen));
									text = "";
									overflow = true;
								} else {
									splitText.add(text.substring(0, wrapLen));
									text = text.substring(nextPos);
									overflow = painter.measureTextWidth(text) > width;
								}
								break;
							}
						}

						// Leaves the loop when the rest has no break and either fits or the last
						// cut did not leave it too wide; the rest is then added after the loop.
						if (!breakNeeded && text.indexOf("\n") == -1) {
							if (painter.measureTextWidth(text) <= width || !overflow) {
								break;
							}

							if (text.length() == 0) {
								return splitText;
							}
						}
					}
				}
				while (true);
			} else {
				while (true) {
					int lineEnd;
					while ((lineEnd = text.indexOf("\n")) != -1 && painter.measureTextWidth(text.substring(0, lineEnd)) <= width) {
						splitText.add(text.substring(0, lineEnd));
						text = text.substring(lineEnd + 1);
					}

					// A single char that does not fit is left for the last line.
					if (text.length() <= 1 || painter.measureTextWidth(text) <= width) {
						break;
					}

					// Finds the longest prefix that still fits; wrapLen is one before the first
					// overflowing length, but at least one char, so a char wider than the width
					// still gets a line of its own.
					int wrapLen = text.length() - 1;

					for (int pos = 1; pos < text.length(); ++pos) {
						if (width < painter.measureTextWidth(text.substring(0, pos))) {
							wrapLen = Math.max(pos - 1, 1);
							break;
						}
					}

					String line = text.substring(0, wrapLen);
					text = text.substring(wrapLen);
					// when more line breaks follow, only the part up to the first one is matched
					String head = text;
					// Without this cut, a head holding two breaks would fail every pattern ending
					// in \n.*, since . stops at a line break unless (?s) is given.
					int idx = text.indexOf("\n");
					if (idx != -1) {
						idx++;
						if (text.substring(idx).indexOf("\n") != -1) {
							head = text.substring(0, idx);
						}
					}

					// leading ellipses and closing punctuation stay on the wrapped line; (?s) lets .*
					// run past a later line break
					if (head.matches("^^……\n.*")) {
						line = line + text.substring(0, 2);
						text = text.substring(3);
					} else if (head.matches("^……」\n.*")) {
						line = line + text.substring(0, 3);
						text = text.substring(4);
					} else if (head.matches("^……。\n.*")) {
						line = line + text.substring(0, 3);
						text = text.substring(4);
					} else if (head.matches("^……。」\n.*")) {
						line = line + text.substring(0, 4);
						text = text.substring(5);
					} else if (head.matches("(?s)^……」.*")) {
						line = line + text.substring(0, 3);
						text = text.substring(3);
					} else if (head.matches("(?s)^……。.*")) {
						line = line + text.substring(0, 3);
						text = text.substring(3);
					} else if (head.matches("(?s)^…….*")) {
						line = line + text.substring(0, 2);
						text = text.substring(2);
					} else if (head.matches("^\\.\\.\\.\n.*")) {
						line = line + text.substring(0, 3);
						text = text.substring(4);
					} else if (head.matches("^\\.\\.\\.[\"」”]\n.*")) {
						line = line + text.substring(0, 4);
						text = text.substring(5);
					} else if (head.matches("(?s)^\\.\\.\\.[\"」”].*")) {
						line = line + text.substring(0, 4);
						text = text.substring(4);
					} else if (head.matches("(?s)^\\.\\.\\..*")) {
						line = line + text.substring(0, 3);
						text = text.substring(3);
					} else if (head.matches("^[\u3002\u3001\uff0e\uff0c\\., !\uff01?\uff1f\"][\u300d\u201d]\n.*")) {
						line = line + text.substring(0, 2);
						text = text.substring(3);
					} else if (head.matches("(?s)^[\u3002\u3001\uff0e\uff0c\\., !\uff01?\uff1f\"][\u300d\u201d].*")) {
						line = line + text.substring(0, 2);
						text = text.substring(2);
					} else if (head.matches("^[\u3002\u3001\uff0e\uff0c\\., !\uff01?\uff1f\"\u300d\u201d]\n.*")) {
						line = line + text.charAt(0);
						text = text.substring(2);
					} else if (head.matches("(?s)^[\u3002\u3001\uff0e\uff0c\\., !\uff01?\uff1f\"\u300d\u201d].*")) {
						line = line + text.charAt(0);
						text = text.substring(1);
					}

					splitText.add(line);
				}
			}

			splitText.add(text);
			return splitText;
		}
	}

	public static final char[] punctuationChars = {',', '.', '+', '*', '\"', '\'', '`', '\\', '<', '\t'};

	/**
	 * Tests for any of the ten chars in punctuationChars, tab included; the index runs from 9 down
	 * to 0, so it is tied to that array's length.
	 */
	public static boolean containsPunctuation(String text) {
		for (int i = 9; i >= 0; i--) {
			int idx = text.indexOf(punctuationChars[i]);
			if (idx != -1) return true;
		}
		return false;
	}

	/**
	 * False until the scene is set; otherwise asks the package manager for the named system
	 * feature.
	 */
	public static boolean hasHpeFeature() {
		if (AppState.reader == null) {
			return false;
		}
		
		else return AppState.reader.getActivity().getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
	}

	/**
	 * Opens the url with an ACTION_VIEW intent; when no installed activity can handle it, a
	 * message dialog with the no-browser strings is shown instead of letting the exception escape.
	 */
	public static void openInBrowser(Activity activity, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);

		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			String title = AppState.fallbackSource.getString("title_error_no_browser");
			String message = AppState.fallbackSource.getString("error_no_browser");
			new MessageDialog(title, message, 3).show();
		}
	}

	/**
	 * Uses currentActivity, which must be assigned before any link is opened.
	 */
	public static void openLink(String url) {
		openInBrowser(currentActivity, url);
	}
}
