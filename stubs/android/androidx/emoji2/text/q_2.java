// Stand-in for AndroidX emoji2's font-request metadata loader; with no font provider the load fails.
package androidx.emoji2.text;

import java.util.concurrent.Executor;

public class q_2 implements i_2 {
    public final Object d = new Object();
    public Executor f;

    @Override
    public void n(k_2 callback) {
        callback.a.onLoadFailed(new IllegalStateException("No emoji font provider"));
        callback.b.shutdown();
    }
}
