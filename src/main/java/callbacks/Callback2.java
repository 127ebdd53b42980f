package callbacks;

/**
 * Hands one result back to the caller.
 */
public interface Callback2<T> {
    void onResult(T result);
}
