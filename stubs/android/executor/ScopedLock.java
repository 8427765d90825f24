// Stand-in for a library lock held while a runnable runs: lock(), then release() when done.
package executor;

import java.util.concurrent.locks.ReentrantLock;

public final class ScopedLock {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void release() {
        lock.unlock();
    }
}
