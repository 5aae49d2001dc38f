// Stand-in for AndroidX CustomView (not available here): a drag helper; advance() moves a settling
// view one step and tells whether it is still moving.
package app.drag;

public abstract class DragHelper {
    public abstract boolean advance();
}
