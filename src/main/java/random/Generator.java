/*
 * Declares next(), through which implementations hand out a long.
 */
package random;

/**
 * A source of random numbers.
 */
public interface Generator {
	public abstract long next();
}
