/*
 * A generic single-method callback that passes one value of type T.
 */
package callback;

public interface Callback<T> {
    void call(T data);
}
