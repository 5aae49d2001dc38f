// Stand-in for AndroidX Lifecycle (not available here): the process lifecycle owner: l resumed
// and k started activity counts, m_2 pause sent, n stop sent, p its registry.
package androidx.lifecycle;

public final class H_2 {
    public int l;
    public int k;
    public boolean m_2 = true;
    public boolean n = true;
    public final v_2 p = new v_2();
}
