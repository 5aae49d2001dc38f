package app.reader;

/**
 * The game view's timer object. The game keeps it only as a reference.
 */
public final class GameTimer {
}
