// Stand-in for Play Billing (not available here): product details: id c, title e ("Name (App)"),
// description f, and the one-time offer a() with its formatted price.
package I0;

public final class i_2 {
    public final String c;
    public final String e;
    public final String f;
    private final Offer offer;

    public i_2(String c, String e, String f, String price) {
        this.c = c;
        this.e = e;
        this.f = f;
        this.offer = new Offer(price);
    }

    public Offer a() {
        return this.offer;
    }

    /** The one-time purchase offer; a is the formatted price. */
    public static final class Offer {
        public final String a;

        Offer(String a) {
            this.a = a;
        }
    }
}
