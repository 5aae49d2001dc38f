// Stand-in for Play Billing (not available here): acknowledge parameters; l is the purchase token.
package I0;

public final class a_2 {
    public final int kind;
    public String l;

    public a_2(int kind) {
        this.kind = kind;
    }
}
