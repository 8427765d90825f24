// Stand-in for AndroidX emoji2's background load callback: whom to tell and the executor to shut down.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import support.SupportBridge;

public final class k_2 {
    public final SupportBridge a;
    public final ThreadPoolExecutor b;

    public k_2(SupportBridge callback, ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }
}
