// Stand-in for AndroidX's ActivityResultContract.SynchronousResult: a result known without launching.
package app.results;

/**
 * Untyped here, unlike the library's generic class.
 */
public final class ResultHolder {
    public final Object value;

    public ResultHolder(Object value) {
        this.value = value;
    }
}
