// Stand-in for AndroidX emoji2's EmojiCompat.Config: b is its metadata loader.
package androidx.emoji2.text;

public class g {
    public i_2 b;
}
