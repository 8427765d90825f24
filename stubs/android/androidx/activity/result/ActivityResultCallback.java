// Stand-in for AndroidX's ActivityResultCallback.
package androidx.activity.result;

public interface ActivityResultCallback {
    /**
     * Takes Object here, whereas AndroidX's callback is generic in its result type.
     */
    void onActivityResult(Object result);
}
