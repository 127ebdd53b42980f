/*
 * Callback that delivers a success flag and a typed value in one call.
 */
package home.callback2;

public interface ValueCallback2<T> {
    void onResult(boolean isSuccess, T value);
}
