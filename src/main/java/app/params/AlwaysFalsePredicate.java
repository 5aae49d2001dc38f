/*
 * Predicate that rejects every TextCallback, null included.
 */
package app.params;

import java.util.function.Predicate;

public final class AlwaysFalsePredicate implements Predicate<TextCallback> {
	@Override
	public final boolean test(TextCallback p) {
		return false;
	}
}
