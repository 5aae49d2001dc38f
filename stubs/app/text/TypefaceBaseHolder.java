// Stand-in for AndroidX AppCompat (not available here): the base of a text view's typeface helper
// (a type only).
package app.text;

public abstract class TypefaceBaseHolder {
}
