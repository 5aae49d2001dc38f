// Stand-in for an AndroidX library (not available here): a controller whose actions run on its
// executor (a TaskQueue).
package app.work;

public abstract class WorkController {
    public Object executor;

    public abstract void perform(int action);
}
