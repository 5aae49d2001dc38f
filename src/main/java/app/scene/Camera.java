package app.scene;

/**
 * The view's camera. The game sets none.
 */
public final class Camera {
}
