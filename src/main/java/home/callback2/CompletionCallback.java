/*
 * Single-method callback that reports whether an operation succeeded, along with a Throwable.
 */
package home.callback2;

public interface CompletionCallback {
    void onComplete(boolean isSuccess, Throwable throwable);
}
