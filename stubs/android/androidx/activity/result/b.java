// Stand-in for AndroidX's ActivityResultCallback.
package androidx.activity.result;

public interface b {
    void a(Object result);
}
