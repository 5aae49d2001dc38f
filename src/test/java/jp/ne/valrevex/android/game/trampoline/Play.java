/*
 * Runs a scripted session against the game: it starts a GameHost, splits the play property on
 * semicolons and hands each step to one host call. After each step it prints the step, with the
 * open dialog's text when there is one. With no property the script waits 100 frames and saves a
 * picture named start. An unknown verb throws IllegalArgumentException, so no later step runs.
 */
package jp.ne.valrevex.android.game.trampoline;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * Starts the game under Robolectric and plays a script against it:
 * mvn -B -q test -Dtest=Play -Dplay="wait 100; shot title; tap 400 300; key SPACE; ..."
 * Steps: wait N (frames) | wait Nms | tap X Y | drag X1 Y1 X2 Y2 | key NAME (KEYCODE_ name) | shot NAME |
 * type N TEXT | check N | click LABEL | back.
 * Pictures go to target/play/NAME.png.
 */
public class Play extends GameTest {
    @Test
    public void play() throws Exception {
        String script = System.getProperty("play", "wait 100; shot start");
        host = new GameHost().start();
        for (String step : script.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // The split stops at three words, so w[2] keeps the rest of the step whole: "type 1
            // John Smith" types "John Smith" into field 1.
            String[] w = step.split("\\s+", 3);
            switch (w[0]) {
                case "wait":
                    // A trailing ms means milliseconds of idle time: "wait 250ms" drops the two
                    // letters and idles 250. Without it, the number counts frames.
                    if (w[1].endsWith("ms")) {
                        host.idle(Long.parseLong(w[1].substring(0, w[1].length() - 2)));
                    } else {
                        host.frames(Integer.parseInt(w[1]));
                    }
                    break;
                case "tap":
                    host.tap(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                    break;
                case "drag": {
                    // A drag needs four numbers, more than the three-word split keeps apart, so
                    // the text after the verb is split again: "drag 300 300 300 100" gives four
                    // entries.
                    String[] d = step.substring(4).trim().split("\\s+");
                    host.drag(Double.parseDouble(d[0]), Double.parseDouble(d[1]), Double.parseDouble(d[2]), Double.parseDouble(d[3]));
                    break;
                }
                case "key":
                    host.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]));
                    break;
                case "shot":
                    System.out.println("play: saved " + host.shot(w[1]));
                    break;
                case "type":
                    // A type step with no text types the empty string.
                    host.type(Integer.parseInt(w[1]), w.length > 2 ? w[2] : "");
                    break;
                case "check":
                    host.check(Integer.parseInt(w[1]));
                    break;
                case "click":
                    // Cutting off "click " (six characters) leaves the whole label, spaces
                    // included.
                    host.click(step.substring(6).trim());
                    break;
                case "back":
                    host.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("play: " + step + (host.dialogText() != null ? " [dialog: " + host.dialogText() + "]" : ""));
        }
    }
}
