package callback;

/**
 * Gets the data of a load that succeeded.
 */
public interface LoadCallback<T> {
    void onSuccess(T data);
}
