// Stand-in for Play Billing (not available here): a billing result, code a and message b
// (0 OK, 1 user cancelled, -1 service disconnected, 5 developer error, 8 item not owned).
package I0;

public final class f_2 {
    public final int a;
    public final String b;

    public f_2(int a, String b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public String toString() {
        return "Response Code: " + this.a + ", Debug Message: " + this.b;
    }
}
