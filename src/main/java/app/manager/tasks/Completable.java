/*
 * A callback with a single completion notification that takes no arguments.
 */
package app.manager.tasks;

public interface Completable {
  void onCompleted();
}
