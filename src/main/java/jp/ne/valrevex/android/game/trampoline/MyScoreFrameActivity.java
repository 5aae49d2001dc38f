/*
 * Score-frame activity holding one check box and a static showCommand flag that starts false.
 */
package jp.ne.valrevex.android.game.trampoline;

import app.scene.ScoreFrameBase;

import android.widget.CheckBox;

public class MyScoreFrameActivity extends ScoreFrameBase {
    public CheckBox commandCheckBox;
    public static boolean showCommand = false;
}
