/*
 * Passes any non-null TextCallback through unchanged and throws IllegalArgumentException for null.
 */
package app.params;

import java.util.function.Consumer;

public final class ParamsNullChecker implements Consumer<TextCallback> {
	@Override
	public final void accept(TextCallback p) {
		if (p != null)
			return;

		throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
	}
}
