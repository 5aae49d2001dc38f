// Stand-in for AndroidX Emoji2 (not available here): its initialization callback (a type only
// besides).
package androidx.emoji2.text;

public final class EmojiCompat {
    private EmojiCompat() {
    }

    /** Told when the emoji font has loaded. */
    public abstract static class InitCallback {
        public abstract void onInitialized();
    }
}
