// Stand-in for AndroidX profile installer's asynchronous Handler helper.
package profile;

import android.os.Handler;
import android.os.Looper;

public final class AsyncHandlerFactory {
    public static Handler create(Looper looper) {
        return Handler.createAsync(looper);
    }
}
