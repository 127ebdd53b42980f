package callback;

/**
 * Gets the baby week change that was loaded, or why it failed.
 */
public interface WeekChangeCallback {
    void onSuccess(Object entity);

    void onFailed(String message);
}
