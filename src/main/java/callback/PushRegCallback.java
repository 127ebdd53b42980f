package callback;

/**
 * Gets the id that the push service registered.
 */
public interface PushRegCallback {
    void onRegistered(String regId);
}
