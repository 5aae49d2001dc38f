// Stand-in for Material Components (not available here): the settling step of a sheet: pending
// while a step is posted, owner the sheet's behaviour, targetState the state to settle in;
// schedule(state) posts the next step.
package app.sheet;

public abstract class SettleRunnable {
    public boolean pending;
    public Object owner;
    public int targetState;

    public abstract void schedule(int targetState);
}
