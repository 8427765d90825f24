/*
 * Does work only for kind 3, which calls onCompleted on a target that must be Completable. Every
 * other kind does nothing.
 */
package events;

import app.manager.tasks.Completable;

/** A follow-up posted to the main thread; kind 3 comes after a booking's status changed and reloads the list. */
public final class UiAction implements Runnable {
    public final int kind;
    public final Object target;

    public UiAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 3) {
            ((Completable) target).onCompleted();
        }
    }
}
