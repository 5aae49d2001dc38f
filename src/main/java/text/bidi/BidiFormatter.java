/*
 * Wraps text in Unicode directional controls so it keeps its own direction inside a left-to-right
 * or right-to-left context. unicodeWrap judges the text's overall direction through heuristic.
 * When that direction differs from the context, it surrounds the text with an embedding (U+202A or
 * U+202B, closed by U+202C). It also adds an LRM or RLM mark before and after the text, chosen
 * from the entry and exit directions. getEntryDirection and getExitDirection find the first and
 * last strong direction while tracking embedding nesting.
 */
package text.bidi;

import android.text.SpannableStringBuilder;

public final class BidiFormatter {

    /**
     * Shared formatters, one for a left-to-right context and one for a right-to-left context.
     */
    public static final BidiFormatter defaultLtr = new BidiFormatter(false);
    public static final BidiFormatter defaultRtl = new BidiFormatter(true);
    public final DirectionResolver heuristic;
    public static final String ltrMark = Character.toString('\u200e');
    public static final String rtlMark = Character.toString('\u200f');
    public final boolean isRtlContext;
    public final int flags;

    public BidiFormatter(boolean isRtlContext) {
        this.isRtlContext = isRtlContext;
        // Bit 2 is the only flag tested; it turns on the leading mark in unicodeWrap.
        flags = 2;
        heuristic = TextDirectionHeuristicsCompat.FIRSTSTRONG_LTR;
    }

    // Returns 1 for right-to-left, -1 for left-to-right and 0 if unknown.
    public static int getEntryDirection(CharSequence str) {
        DirectionalityEstimator estimator = new DirectionalityEstimator(str);
        int result = 0;
        estimator.index = 0;
        int firstNonEmptyLevel = 0;
        int embeddingDirection = 0;
        int nesting = 0;
        // The forward scan ends in one of two ways. At the first strong character at nesting 0 it
        // returns that character's direction at once; for example, "abc" returns -1 at 'a'.
        // Otherwise it stops at the first character other than a boundary neutral inside an
        // embedding, and keeps that level in firstNonEmptyLevel. Embedding and override controls
        // push a level, and PDF pops one.
        while (estimator.index < estimator.length && firstNonEmptyLevel == 0) {
            CharSequence text = estimator.text;
            byte directionality;
            estimator.lastChar = text.charAt(estimator.index);
            if (Character.isHighSurrogate(estimator.lastChar)) {
                int codePoint = Character.codePointAt(text, estimator.index);
                estimator.index += Character.charCount(codePoint);
                directionality = Character.getDirectionality(codePoint);
            } else {
                estimator.index++;
                char ch = estimator.lastChar;
                // characters below U+0700 are looked up in the precomputed table
                if (ch < '\u0700') {
                    directionality = DirectionalityEstimator.DIR_TYPE_CACHE[ch];
                } else {
                    directionality = Character.getDirectionality(ch);
                }
            }
            switch (directionality) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (nesting == 0) {
                        return -1;
                    }
                    firstNonEmptyLevel = nesting;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    if (nesting == 0) {
                        return 1;
                    }
                    firstNonEmptyLevel = nesting;
                    break;
                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    embeddingDirection = -1;
                    ++nesting;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    embeddingDirection = 1;
                    ++nesting;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    embeddingDirection = 0;
                    --nesting;
                    break;
                default:
                    firstNonEmptyLevel = nesting;
                    break;
            }
        }
        // Reached when nothing strong appeared at nesting 0 and no embedded content was found. For
        // example, "123" or an empty string gives 0.
        if (firstNonEmptyLevel == 0) {
            return result;
        }
        // The embedding still open when the scan stopped decides the result. For example, U+202B
        // followed by 'a' stops at 'a' with nesting 1 and returns 1.
        if (embeddingDirection != 0) {
            return embeddingDirection;
        }
        // A PDF closed the latest embedding, so the method walks back from where the scan stopped.
        // It looks for the initiator that opened level firstNonEmptyLevel and returns that
        // initiator's direction. Any PDF met on the way back raises nesting again.
        while (estimator.index > 0) {
            switch (estimator.previousDirectionality()) {
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    if (firstNonEmptyLevel == nesting) {
                        return -1;
                    }
                    --nesting;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (firstNonEmptyLevel == nesting) {
                        return 1;
                    }
                    --nesting;
                    break;
                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    ++nesting;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    // Returns 1 for right-to-left, -1 for left-to-right and 0 if unknown.
    public static int getExitDirection(CharSequence str) {
        DirectionalityEstimator estimator = new DirectionalityEstimator(str);
        // This scan runs backwards from the end of the text.
        estimator.index = estimator.length;
        int embeddingLevel = 0;
        int nestingLevel = 0;

        while (estimator.index > 0) {
            switch (estimator.previousDirectionality()) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    // A strong character outside any embedding decides at once. Inside an
                    // embedding, only the first such level met is noted in embeddingLevel.
                    if (nestingLevel == 0) return 1;
                    if (embeddingLevel == 0) embeddingLevel = nestingLevel;
                    break;

                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    if (nestingLevel == 0) return -1;
                    if (embeddingLevel == 0) embeddingLevel = nestingLevel;
                    break;

                case Character.DIRECTIONALITY_BOUNDARY_NEUTRAL:
                    break;

                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    // Reaching the initiator of the embedding that held the last content returns
                    // that initiator's direction. For example, reading 'a', U+202B, a
                    // right-to-left letter, U+202C backwards: nesting rises to 1 at the PDF, level
                    // 1 is noted at the letter, and U+202B returns 1.
                    if (embeddingLevel == nestingLevel) return -1;
                    --nestingLevel;
                    break;

                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    if (embeddingLevel == nestingLevel) return 1;
                    --nestingLevel;
                    break;

                case Character.DIRECTIONALITY_POP_DIRECTIONAL_FORMAT:
                    ++nestingLevel;
                    break;

                default:
                    if (embeddingLevel == 0) embeddingLevel = nestingLevel;
                    break;
            }
        }
        // No strong character or enclosing embedding decided the exit direction.
        return 0;
    }

    public final SpannableStringBuilder unicodeWrap(CharSequence str) {
        if (str == null) {
            return null;
        }
        String exitDir;
        // Overall direction of the whole text, as judged by heuristic.
        boolean isRtl = heuristic.isRtl(str.length(), str);
        SpannableStringBuilder result = new SpannableStringBuilder();
        if ((flags & 2) != 0) {
            boolean isRtlTextOppositeMainDirection;
            if (isRtl) {
                isRtlTextOppositeMainDirection = TextDirectionHeuristicsCompat.RTL.isRtl(str.length(), str);
            } else {
                isRtlTextOppositeMainDirection = TextDirectionHeuristicsCompat.LTR.isRtl(str.length(), str);
            }
            // Leading mark. In a left-to-right context an LRM (U+200E) is added when the RTL/LTR
            // heuristic check is true or the text enters right-to-left. In a right-to-left context
            // an RLM (U+200F) is added when that check is false or the text enters left-to-right.
            // Otherwise nothing is added.
            result.append(!isRtlContext && (isRtlTextOppositeMainDirection || getEntryDirection(str) == 1) ? ltrMark : (isRtlContext && (!isRtlTextOppositeMainDirection || getEntryDirection(str) == -1)) ? rtlMark : "");
        }
        // Text whose direction differs from the context is wrapped in an embedding: RLE (U+202B)
        // or LRE (U+202A), closed by PDF (U+202C).
        if (isRtl != isRtlContext) {
            result.append(isRtl ? '\u202b' : '\u202a');
            result.append(str);
            result.append('\u202c');
        } else {
            result.append(str);
        }
        boolean isRtlTextOppositeMainDirection2;
        if (isRtl) {
            isRtlTextOppositeMainDirection2 = TextDirectionHeuristicsCompat.RTL.isRtl(str.length(), str);
        } else {
            isRtlTextOppositeMainDirection2 = TextDirectionHeuristicsCompat.LTR.isRtl(str.length(), str);
        }
        // The trailing mark follows the same rule as the leading one but uses the exit direction.
        if (!isRtlContext && (isRtlTextOppositeMainDirection2 || getExitDirection(str) == 1)) {
            exitDir = ltrMark;
        } else {
            exitDir = (isRtlContext && (!isRtlTextOppositeMainDirection2 || getExitDirection(str) == -1)) ? rtlMark : "";
        }
        result.append(exitDir);
        return result;
    }
}
