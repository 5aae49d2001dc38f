/*
 * Finds the direction of the first strong character among the first length characters of a text.
 * Embedding and override controls count as strong in their own direction.
 */
package text.bidi;

public final class FirstStrongHeuristic {

    public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

    // Returns 0 for right-to-left, 1 for left-to-right and 2 if no strong character was found.
    public final int firstStrongDirection(int length, CharSequence str) {
        int result = 2;
        int index = 0;
        // The scan stops at the first decisive character. For example, in "12 abc" the digits and
        // the space match no case, so scanning continues until 'a' gives 1.
        while (index < length && result == 2) {
            switch (Character.getDirectionality(str.charAt(index))) {
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
                    result = 0;
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
                    result = 1;
                    break;
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
                case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                    result = 1;
                    break;
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
                case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                    result = 0;
                    break;
            }
            index++;
        }
        return result;
    }
}
