package callback;

/**
 * Gets the data of a load that succeeded.
 */
public interface LoadCallback<T> {
    void onSuccess(T data);

    /**
     * The load failed with the given message; does nothing by default.
     */
    default void onFailed(String error) {
    }
}
