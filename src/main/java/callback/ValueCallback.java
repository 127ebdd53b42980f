/*
 * A generic one-method callback that hands a single T value over.
 */
package callback;

public interface ValueCallback<T> {
    void call(T value);
}
