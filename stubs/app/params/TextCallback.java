// Stand-in for Play Billing (not available here): the parameters of one product in a purchase flow
// (a type only; the library pieces only check it against null).
package app.params;

public final class TextCallback {
}
