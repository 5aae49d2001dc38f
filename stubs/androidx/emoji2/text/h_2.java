// Stand-in for AndroidX Emoji2 (not available here): an initialization callback.
package androidx.emoji2.text;

public abstract class h_2 {
    public abstract void a();
}
