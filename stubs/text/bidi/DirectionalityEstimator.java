// Stand-in for AndroidX Core (not available here): walks a text's characters and gives their
// directionality (characters below U+0700 from a table).
package text.bidi;

public final class DirectionalityEstimator {
    public static final byte[] DIR_TYPE_CACHE = new byte[0x700];

    static {
        for (int i = 0; i < DIR_TYPE_CACHE.length; i++) {
            DIR_TYPE_CACHE[i] = Character.getDirectionality(i);
        }
    }

    public final CharSequence text;
    public final int length;
    public int index;
    public char lastChar;

    public DirectionalityEstimator(CharSequence text) {
        this.text = text;
        this.length = text.length();
    }

    /** The directionality of the character before index; index moves back over it. */
    public byte previousDirectionality() {
        this.lastChar = this.text.charAt(this.index - 1);
        if (Character.isLowSurrogate(this.lastChar)) {
            int codePoint = Character.codePointBefore(this.text, this.index);
            this.index -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        // Skips no markup; AndroidX BidiFormatter's estimator steps over HTML tags and entities
        // when isHtml is set.
        this.index--;
        char ch = this.lastChar;
        return ch < 0x700 ? DIR_TYPE_CACHE[ch] : Character.getDirectionality(ch);
    }
}
