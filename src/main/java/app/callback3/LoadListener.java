package app.callback3;

/**
 * Told when the user asks a failed load to run again.
 */
public interface LoadListener {
    void onRetry();
}
