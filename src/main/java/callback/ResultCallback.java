package callback;

/**
 * Gets one result; its type depends on the call, and the receiver casts it.
 */
public interface ResultCallback {
    void onResult(Object result);
}
