/*
 * Generic request callback with hooks for start, for a typed result and for an error.
 */
package home.callback2;

public interface RequestCallback<T> {

    void onStart();

    void onSuccess(T result);

    void onError(Throwable throwable);
}
