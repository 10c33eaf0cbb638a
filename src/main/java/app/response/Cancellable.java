/*
 * Contract for work that can be stopped and asked whether it is still active.
 */
package app.response;

public interface Cancellable {
    void cancel();

    boolean isActive();
}
