// Stand-in for AndroidX Core (not available here): the text direction heuristics: LTR and RTL
// always answer their direction; FIRSTSTRONG_LTR takes the first strong character, else left to
// right.
package text.bidi;

public final class TextDirectionHeuristicsCompat {
    public static final DirectionResolver LTR = new DirectionResolver((FirstStrongHeuristic) null, false);
    public static final DirectionResolver RTL = new DirectionResolver((FirstStrongHeuristic) null, true);
    public static final DirectionResolver FIRSTSTRONG_LTR = new DirectionResolver(FirstStrongHeuristic.INSTANCE, false);

    private TextDirectionHeuristicsCompat() {
    }
}
