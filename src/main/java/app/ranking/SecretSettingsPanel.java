/*
 * Builds a settings screen with one checkbox for secret mode and three radio options for keyboard
 * size, and writes both choices back to the engine's settings when the panel is disabled.
 * buildChildren reads the stored values to set the initial check states, arrange places the
 * children at fixed coordinates, and draw paints the black background and the headings. The toggle
 * and option list fields are shared by building, layout and saving, so buildChildren must run
 * before arrange or setEnabled(false).
 */
package app.ranking;

import resources.AppResources;

import common.FormParams;

import app.ads.ButtonLabels;

import app.reader.AppState;
import app.reader.CheckItem;
import app.reader.CheckableNode;
import app.reader.ColorValue;
import app.reader.LabelStyle;
import app.reader.LayoutItem;
import app.reader.PaintCanvas;
import app.reader.SkmImage;
import app.reader.SyncList;

import app.ui.BaseWidget;

import text.ResourceManager;

import util.FontUtil;

import jp.ne.valrevex.android.game.trampoline.R;

import android.graphics.Typeface;

public final class SecretSettingsPanel extends BaseWidget {

    public CheckItem secretToggle;
    public SyncList optionList;

    @Override
    public final void buildChildren() {
        AppResources m = AppState.dataSource;
        LabelStyle box = new LabelStyle(14);
        SkmImage on = new SkmImage("check_on.png");
        SkmImage off = new SkmImage("check_off.png");
        SkmImage radioOn = new SkmImage("radio_on.png");
        SkmImage radioOff = new SkmImage("radio_off.png");
        secretToggle = new CheckItem(m.getString("secret_mode"), box);
        secretToggle.setFocused(true);
        secretToggle.defaultBackground = ButtonLabels.labelColor;
        secretToggle.setIcons(on, off);
        secretToggle.toggled = engine.getBooleanSetting("secret_mode", false);
        addChild(secretToggle);
        optionList = new SyncList();
        String[] labels = {"size_normal", "size_big", "size_huge"};
        FormParams group = new FormParams(1);
        int sel = engine.getIntSetting(0, "keyboard_size");
        for (int i = 0; i < 3; i++) {
            CheckableNode btn = new CheckableNode(m.getString(labels[i]), -100, -100, null);
            // The stored index chooses which radio starts checked, and a stored value outside 0 to
            // 2 leaves none of them checked.
            btn.checked = (i == sel);
            // The subtitle is built from the index i and later read back with Integer.parseInt in
            // setEnabled, so it has to stay a plain number.
            btn.subtitle = ResourceManager.concat(i, "");
            btn.showText = true;
            btn.iconLeft = new SkmImage(R.drawable.far);
            btn.iconRight = new SkmImage(R.drawable.far1);
            btn.textOffset = 8;
            PaintCanvas p = AppState.painter;
            if (btn.textStyle != null) {
                btn.textStyle.style.applyTo(p.paint);
            }
            if (btn.text == null) {
                btn.offset = btn.iconLeft.getWidth();
            } else {
                // Offset is icon width plus gap plus text width; for example, a 24 pixel icon,
                // textOffset 8 and text 60 pixels wide give 92.
                btn.offset = btn.iconLeft.getWidth() + btn.textOffset + p.measureTextWidth(btn.text);
            }
            btn.size = btn.iconLeft.getHeight();
            // The icons are switched to the radio images and offset and size are measured again
            // from radioOn, so the values that remain are those of the radio image.
            btn.iconLeft = radioOn;
            btn.iconRight = radioOff;
            PaintCanvas p2 = AppState.painter;
            if (btn.textStyle != null) {
                btn.textStyle.style.applyTo(p2.paint);
            }
            if (btn.text == null) {
                btn.offset = radioOn.getWidth();
            } else {
                btn.offset = radioOn.getWidth() + btn.textOffset + p2.measureTextWidth(btn.text);
            }
            btn.size = radioOn.getHeight();
            btn.defaultBackground = ColorValue.WHITE;
            ((SyncList) group.items).add(btn);
            btn.radioGroup = group;
            group.select(null);
            addChild(btn);
            optionList.add(btn);
        }
    }

    @Override
    public final void draw(PaintCanvas p) {
        p.applyFillColor(ColorValue.BLACK);
        p.drawRect(0, 0, width + 1, height + 1);
        Typeface typeface = Typeface.SERIF;
        FontUtil.setFont(p.paint, 28, typeface, 1);
        p.applyFillColor(ButtonLabels.labelColor);
        // The title string comes from fallbackSource, while the option labels and the
        // keyboard_size heading come from dataSource.
        p.drawCenteredText(AppState.fallbackSource.getString("settings"), width / 2, 40);
        FontUtil.setFont(p.paint, 14, typeface, 0);
        p.drawText(AppState.dataSource.getString("keyboard_size"), 80, 170 + 24);
    }

    @Override
    public final void arrange() {
        int x = 120;
        secretToggle.setSize(80, 120);
        SyncList list = optionList;
        // Radios go left to right at y 210 starting from x 120, and each advances x by its getSize
        // plus 20; with sizes of 92 that gives 120, 232 and 344. Null entries are skipped and do
        // not advance x.
        for (int i = 0; i < list.items.size(); i++) {
            LayoutItem node = (LayoutItem) list.get(i);
            if (node != null) {
                node.setSize(x, 210);
                x += node.getSize() + 20;
            }
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Saving happens only when the panel is being disabled, and enabling just goes through the
        // base class.
        if (!enabled) {
            boolean secretMode = secretToggle.toggled;
            engine.putBooleanSetting("secret_mode", secretMode);
            // Options are scanned from last to first, and the index of the first checked one found
            // is stored; if none is checked, keyboard_size is not written.
            int j = optionList.items.size() - 1;
            while (true) {
                if (j < 0) {
                    break;
                }
                if (((CheckableNode) optionList.get(j)).checked) {
                    engine.putIntSetting(Integer.parseInt(((CheckableNode) optionList.get(j)).subtitle), "keyboard_size");
                    break;
                }
                j--;
            }
            // This commit runs whether or not a size was found, so the secret_mode value is
            // committed on every disable.
            engine.commitSettings();
        }
    }

}
