/*
 * Value object for the text layout settings of a PrecomputedText: paint, direction heuristic,
 * break strategy and hyphenation frequency. It can be built from platform params or from the four
 * values. The paint is kept by reference, and equals, hashCode and toString read its attributes at
 * call time. Changing the TextPaint afterwards therefore changes how an instance compares and
 * hashes.
 */
package text.bidi;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

import work.tasks.ApiCompat;

/**
 * Information about how to layout text.
 */
public final class TextLayoutParams {
    public final TextPaint textPaint;
    public final TextDirectionHeuristic textDirection;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    /**
     * Copies the four settings out of the platform params. PrecomputedText.Params exists only from
     * API 28.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency) {

        if (Build.VERSION.SDK_INT >= 29) {
            ApiCompat.build(ApiCompat.newParamsBuilder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    @Override
    public boolean equals(Object o) {
        // The same instance is always equal to itself.
        if (o == this) {
            return true;
        }
        if (!(o instanceof TextLayoutParams)) {
            return false;
        }
        TextLayoutParams param = (TextLayoutParams) o;
        // The cheap integer settings are compared before the paint attributes.
        if (this.breakStrategy != param.breakStrategy ||
                this.hyphenationFrequency != param.hyphenationFrequency) {
            return false;
        }
        // The layout-relevant paint attributes must match: size, scale, skew, letter spacing, font
        // feature settings (null-aware through TextUtils.equals), flags and elegant text height.
        // Colour is not among them, so paints that differ only in colour compare equal.
        if (this.textPaint.getTextSize() != param.textPaint.getTextSize() ||
            this.textPaint.getTextScaleX() != param.textPaint.getTextScaleX() ||
            this.textPaint.getTextSkewX() != param.textPaint.getTextSkewX() ||
            this.textPaint.getLetterSpacing() != param.textPaint.getLetterSpacing() ||
            !TextUtils.equals(this.textPaint.getFontFeatureSettings(), param.textPaint.getFontFeatureSettings()) ||
            this.textPaint.getFlags() != param.textPaint.getFlags() ||
            this.textPaint.isElegantTextHeight() != param.textPaint.isElegantTextHeight()) {
            return false;
        }
        // From API 24 the whole locale list is compared; earlier releases offer only a single text
        // locale.
        if (Build.VERSION.SDK_INT >= 24) {
            if (!this.textPaint.getTextLocales().equals(param.textPaint.getTextLocales())) {
                return false;
            }
        } else if (!this.textPaint.getTextLocale().equals(param.textPaint.getTextLocale())) {
            return false;
        }
        // Typefaces must both be null or be equal. The direction heuristic is then compared by
        // identity.
        if (this.textPaint.getTypeface() == null
            ? param.textPaint.getTypeface() == null
            : this.textPaint.getTypeface().equals(param.textPaint.getTypeface())) {
            return this.textDirection == param.textDirection;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the settings that equals compares, except font feature settings. It picks the
        // locale list or the single locale by API level, matching equals, so equal objects still
        // hash equally.
        TextDirectionHeuristic heuristic = this.textDirection;
        if (Build.VERSION.SDK_INT >= 24) {
            return Objects.hash(
                this.textPaint.getTextSize(), this.textPaint.getTextScaleX(),
                this.textPaint.getTextSkewX(), this.textPaint.getLetterSpacing(),
                this.textPaint.getFlags(), this.textPaint.getTextLocales(),
                this.textPaint.getTypeface(), this.textPaint.isElegantTextHeight(),
                heuristic, this.breakStrategy, this.hyphenationFrequency
            );
        } else {
            return Objects.hash(
                this.textPaint.getTextSize(), this.textPaint.getTextScaleX(),
                this.textPaint.getTextSkewX(), this.textPaint.getLetterSpacing(),
                this.textPaint.getFlags(), this.textPaint.getTextLocale(),
                this.textPaint.getTypeface(), this.textPaint.isElegantTextHeight(),
                heuristic, this.breakStrategy, this.hyphenationFrequency
            );
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        // Produces a brace-delimited list, e.g. {textSize=14.0, textScaleX=1.0, ...}.
        builder.append("textSize=" + this.textPaint.getTextSize());
        builder.append(", textScaleX=" + this.textPaint.getTextScaleX());
        builder.append(", textSkewX=" + this.textPaint.getTextSkewX());
        builder.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
        builder.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.append(", textLocale=" + this.textPaint.getTextLocales());
        } else {
            builder.append(", textLocale=" + this.textPaint.getTextLocale());
        }
        builder.append(", typeface=" + this.textPaint.getTypeface());
        // Font variation settings are printed only from API 26, and they take part in neither
        // equals nor hashCode.
        if (Build.VERSION.SDK_INT >= 26) {
            builder.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
        }
        builder.append(", textDir=" + this.textDirection);
        builder.append(", breakStrategy=" + this.breakStrategy);
        builder.append(", hyphenationFrequency=" + this.hyphenationFrequency);
        builder.append("}");
        return builder.toString();
    }
}
