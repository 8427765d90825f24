// Stand-in for AndroidX emoji2's MetadataRepoLoader.
package androidx.emoji2.text;

public interface i_2 {
    void n(k_2 callback);
}
